#!/bin/bash
# Links the app's resources with those of its AAR libraries into R.java and a resource package,
# and puts the libraries' classes beside the app's.
set -e
cd "$(dirname "$0")/.."
out=target; mkdir -p $out/generated-sources/r $out/classes
# The staged sources are copied afresh after this script (pom: stage-main).
rm -rf $out/staged-main
res=(-S src/main/res) pkgs=()
[[ -d src/main/assets ]] && res+=(-A src/main/assets)
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  if [[ ! -d $dir ]]; then
    unzip -qo "$aar" -d "$dir"
    # Debian's aapt reads neither <id name> nor a format given to an android: attribute
    [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # nor an @id that its layout declares further down
    [[ -d $dir/res ]] && find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d $out/classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $out/resources.ap_

package com.dalredex.service_provider.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** A load that fails with a message-less exception (no view to load into) is logged, not thrown. */
    @Test
    public void aFailedImageLoadIsOnlyLogged() {
        Tools.displayImageBannerNoPlaceHolder(RuntimeEnvironment.getApplication(), null, "http://127.0.0.1/banner.png");
        Tools.displayImageYourCompanyLogo(RuntimeEnvironment.getApplication(), null, "http://127.0.0.1/logo.png");
    }
}

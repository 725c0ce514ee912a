/*
 * Shows the signed-in user's recent chats from the Firestore "SP_Recent" collection in a list and
 * opens a chat screen when one is tapped. onCreate reads the saved login object, builds the user's
 * member record in checkLoginFireBase, then starts a snapshot listener in withQuery. That
 * listener's callback keeps one in-memory list of RecentChat entries in step with added, modified
 * and removed documents. After each snapshot the list goes to setUpAdapter, which builds a new
 * adapter and, through checkSizeData, shows the list or the no-data text. onDestroy detaches the
 * listener, and deleteMessage either marks a one-to-one chat deleted, leaves a group, or deletes
 * the chat documents.
 */
package com.dalredex.service_provider.fireChat

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalredex.service_provider.R
import com.dalredex.service_provider.fireChat.adapter.RecentChatListAdapterWithQuery
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.fireChat.model.RecentChat
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.utils.DalredexTextView
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.VariableBag
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * The local userMyData in checkLoginFireBase shares its name with the property, which it is stored in.
 */
@Suppress("NAME_SHADOWING")
class ChatRecentMainActivity : AppCompatActivity() {

    /**
     * Set in onCreate before withQuery runs; every later use force-unwraps it.
     */
    private var db: FirebaseFirestore? = null
    var adapter: RecentChatListAdapterWithQuery? = null
    /**
     * Holds the listener started in withQuery so onDestroy can stop snapshot callbacks once the
     * screen closes.
     */
    private  var registerUserRecent: ListenerRegistration? = null
    var preferenceManager: PreferenceManager? = null
    /**
     * Filled by checkLoginFireBase; deleteMessage passes it to arrayRemove for group chats, and
     * arrayRemove only drops array elements equal to the given value, so every field must match
     * the entry stored in userDataList.
     */
    private  var userMyData: MembersData? = null
    /**
     * Assigned in onCreate before checkLoginFireBase reads it; reading it earlier throws.
     */
    private lateinit var loginResponse: LoginResponse

    /**
     * Registers EmojiCompat with a downloadable font, naming the provider authority, package, font
     * query and the certificate array resource; onCreate calls it before inflating the layout.
     */
    private fun initEmojiCompat() {
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )
        val config = FontRequestEmojiCompatConfig(this, fontRequest)
        EmojiCompat.init(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initEmojiCompat()

        setContentView(R.layout.activity_chat_recent_main)

        preferenceManager = PreferenceManager(this)
        setSupportActionBar(findViewById(R.id.toolBarRecentChat))
        val rvChatRecentList: RecyclerView = findViewById(R.id.rvChatRecentList)
        // The list starts hidden with the spinner showing; checkSizeData swaps them once the first
        // snapshot has been applied.
        rvChatRecentList.visibility = View.GONE
        findViewById<ProgressBar>(R.id.psBarRecentChat).visibility = View.VISIBLE
        val noData: DalredexTextView? = findViewById(R.id.tvNoDataChatRecent)
        noData?.visibility = View.GONE

        // The non-null cast throws if getObject returns null or another type, so a saved login is
        // a precondition for opening this screen.
        loginResponse = preferenceManager!!.getObject(
            LoginResponse::class.simpleName,
            LoginResponse::class.java
        ) as LoginResponse

        db = FirebaseFirestore.getInstance()

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvChatRecentList).layoutManager = linearLayoutManager

        // checkLoginFireBase needs loginResponse from above, and setUpChat needs db and the layout
        // manager already set.
        checkLoginFireBase()
        setUpChat()

        //setOnline
        OnlineOffline(true, preferenceManager!!.chatUserId!!).execute()

        findViewById<ImageView>(R.id.imgBackRecentChat).setOnClickListener {

            finish()
        }
    }


    /**
     * Builds the current user's member record from preferences and the login response; profile,
     * public mobile and block name are set to empty strings.
     */
    private fun checkLoginFireBase() {
        val userMyData = MembersData()
        userMyData.userChatId = preferenceManager?.chatUserId
        userMyData.userId = preferenceManager?.registeredUserId
        userMyData.publicMobile = ""
        userMyData.userMobile =  loginResponse.serviceProviderPhone
        userMyData.userProfile = ""
        userMyData.userType = VariableBag.PREF_NAME
        userMyData.userBlockName = ""
        userMyData.userToken = preferenceManager?.getKeyValueString("token")
        userMyData.userName = loginResponse.serviceProviderName
        this.userMyData = userMyData
    }

    private fun setUpChat() {
        withQuery()
    }

    /**
     * Runs after every adapter rebuild; both branches hide the spinner, so after the first
     * snapshot either the list or the no-data text is visible.
     */
    private fun checkSizeData() {
        val size = adapter?.itemCount!!
        if (size > 0) {
            findViewById<RecyclerView>(R.id.rvChatRecentList).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.psBarRecentChat).visibility = View.GONE
            val noData: DalredexTextView? = findViewById(R.id.tvNoDataChatRecent)
            noData?.visibility = View.GONE

        }
        else {
            findViewById<RecyclerView>(R.id.rvChatRecentList).visibility = View.GONE
            findViewById<ProgressBar>(R.id.psBarRecentChat).visibility = View.GONE
            val noData: DalredexTextView? = findViewById(R.id.tvNoDataChatRecent)
            noData?.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Without this the listener would keep firing and rebuilding adapters for an activity that
        // no longer exists.
        registerUserRecent?.remove()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * mList is captured by the listener lambda and lives across all snapshots; each callback
     * applies only that snapshot's documentChanges, so the first snapshot brings every matching
     * document as ADDED and later ones bring only differences.
     */
    private fun withQuery() {
        val mList : ArrayList<RecentChat> = ArrayList()
        mList.clear()
        // Only chats whose userChatIds array holds this user's chat id match; a document that
        // stops matching, as after leaving a group, arrives as REMOVED.
        registerUserRecent = db!!.collection("SP_Recent")
            .whereArrayContains("userChatIds", preferenceManager!!.chatUserId!!)
            .addSnapshotListener { snapshots, e ->
                if (e != null) {
                    // On error the list and adapter stay untouched, so the screen keeps its last
                    // state, still the spinner if no snapshot came yet.
                    Log.e("##", "listen:error", e)
                    return@addSnapshotListener
                }
                for (dc in snapshots!!.documentChanges) {
                    when (dc.type) {
                        DocumentChange.Type.ADDED -> {
                            val model : RecentChat = dc.document.toObject(RecentChat::class.java)
                            Log.e("##", "New city: ${dc.document.data}")
                            // Both branches show a chat unless recentMsgDeletedById equals this
                            // user's chat id: null adds it, another user's id adds it, this user's
                            // own id hides it. Only the non-empty branch also skips a model the
                            // list already contains, which relies on RecentChat's equality.
                            if (mList.size > 0) {
                                if (!mList.contains(model)) {
                                    if (model.recentMsgDeletedById == null) {
                                        mList.add(model)
                                    }
                                    else {
                                        if (model.recentMsgDeletedById != preferenceManager!!.chatUserId!!) {
                                            mList.add(model)
                                        }
                                    }

                                }
                            }
                            else {
                                if (model.recentMsgDeletedById == null) {
                                    mList.add(model)
                                }
                                else {
                                    if (model.recentMsgDeletedById != preferenceManager!!.chatUserId!!) {
                                        mList.add(model)
                                    }
                                }
                            }


                        }
                        DocumentChange.Type.MODIFIED -> {
                            val model : RecentChat = dc.document.toObject(RecentChat::class.java)
                            Log.e("##", "Modified city: ${dc.document.data}")
                            // Example: with chat A listed, a change for recentId A updates A in
                            // place, while a change for an unlisted B falls to the else branch.
                            if (mList.any { it.recentId == model.recentId }) {
                                // The matching entry is updated in place so it keeps its position
                                // in the list; a chat not listed yet is added as a new one is.
                                for (i in 0 until mList.size) {
                                    if (mList[i].recentId == model.recentId) {
                                        // Chat deleted by the current user is dropped from the list
                                        if (model.recentMsgDeletedById != null) {
                                            // Removal needs the deleter id to be longer than 2
                                            // characters and equal to this user's id; the break
                                            // right after removeAt keeps the loop from indexing
                                            // past the shortened list.
                                            if (model.recentMsgDeletedById!!.count() > 2 && model.recentMsgDeletedById == preferenceManager!!.chatUserId!!) {
                                                mList.removeAt(i)
                                                break
                                            }
                                        }
                                        // Fields are copied onto the existing object instead of
                                        // replacing it, so the entry keeps its position; a deleter
                                        // id belonging to another user is copied here too.
                                        mList[i].userChatIds = model.userChatIds
                                        mList[i].userDataList = model.userDataList
                                        mList[i].isSingle = model.isSingle
                                        mList[i].recentId = model.recentId
                                        mList[i].recentMsgDate = model.recentMsgDate
                                        mList[i].recentMsgSenderId = model.recentMsgSenderId
                                        mList[i].recentMsgSenderName = model.recentMsgSenderName
                                        mList[i].recentMsg = model.recentMsg
                                        mList[i].recentCreatedById = model.recentCreatedById
                                        mList[i].recentGroupProfile = model.recentGroupProfile
                                        mList[i].recentGroupName = model.recentGroupName
                                        mList[i].recentMsgDeletedById = model.recentMsgDeletedById
                                        mList[i].unReadData = model.unReadData
                                    }
                                }
                            }
                            else {
                                // Same show-or-hide rule as for ADDED documents.
                                if (model.recentMsgDeletedById == null) {
                                    mList.add(model)
                                }
                                else {
                                    if (model.recentMsgDeletedById != preferenceManager!!.chatUserId!!) {
                                        mList.add(model)
                                    }
                                }
                            }



                        }
                        DocumentChange.Type.REMOVED -> {
                            // Matched by recentId only; a chat that was hidden and never listed
                            // finds no match and nothing changes.
                            val model : RecentChat = dc.document.toObject(RecentChat::class.java)
                            Log.e("##", "Removed city: ${dc.document.data}")
                            // The break after the first match stops the loop before the removal
                            // shifts later indices.
                            for (i in 0 until mList.size) {
                                if (mList[i].recentId == model.recentId) {
                                    mList.removeAt(i)
                                    break
                                }
                            }

                        }
                    }
                }

                // Runs after every snapshot, even one with no relevant change, and builds a fresh
                // adapter over the same list object.
                setUpAdapter(mList)
            }
    }


    private fun setUpAdapter(recentChatModels: List<RecentChat>) {


        // The adapter receives mList itself rather than a copy made here, so each rebuild shows
        // the list as changed by the callback.
        adapter = RecentChatListAdapterWithQuery(this, recentChatModels)
        findViewById<RecyclerView>(R.id.rvChatRecentList).adapter = adapter
        checkSizeData()


        // A tap opens FireChatViewActivity, passing member and chat fields as separate extras and
        // also the whole MembersData and RecentChat objects as Serializable extras in one bundle.
        adapter!!.setUpInterface(object : RecentChatListAdapterWithQuery.RecentChatInterFace {
            override fun click(chat: RecentChat, member: MembersData, isSingle: Boolean) {
                val intent = Intent(this@ChatRecentMainActivity, FireChatViewActivity::class.java)
                intent.putExtra("userType", chat.withChat)
                intent.putExtra("userChatId", member.userChatId)
                intent.putExtra("userProfileUrl", member.userProfile)
                intent.putExtra("userName",member.userName)
                intent.putExtra("sentTo", chat.sentTo)
                intent.putExtra(
                    "userBlockUnitName",
                    member.userBlockName
                )
                intent.putExtra("userMobile", member.userMobile)
                intent.putExtra("userPublicMobile", member.publicMobile)
                val bundle = Bundle()
                bundle.putSerializable("UserData", member)
                bundle.putSerializable("RecentChat", chat)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun deleteChat(chat: RecentChat) {
            }
        })
    }

    /**
     * If another user already marked the chat deleted (an id longer than 6 characters that is not
     * this user's), both the "SP_Recent" and "SP_Chat" documents keyed by recentId are deleted.
     * Otherwise a one-to-one chat gets this user as its deleter, which the listener receives as
     * MODIFIED, and a group drops this user. Each call only logs on success.
     */
    private fun deleteMessage(recentChat: RecentChat) {
        if (recentChat.recentMsgDeletedById != null) {
            // Already deleted by the other participant: remove the chat completely
            if (recentChat.recentMsgDeletedById!!.count() > 6 && recentChat.recentMsgDeletedById != preferenceManager!!.chatUserId) {
                db!!.collection("SP_Recent")
                    .document(recentChat.recentId!!)
                    .delete()
                    .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }

                db!!.collection("SP_Chat")
                    .document(recentChat.recentId!!)
                    .delete()
                    .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }
            }
            else {
                if (recentChat.isSingle) {
                    val updateRecent: MutableMap<String, Any> =
                        HashMap()
                    // Setting the deleter to this user makes the MODIFIED handler in withQuery
                    // remove the chat from the list.
                    updateRecent["recentMsgDeletedById"] = preferenceManager!!.chatUserId!!

                    db!!.collection("SP_Recent").document(recentChat.recentId!!)
                        .update(updateRecent)
                        .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }
                }
                else {
                    val removeUser: MutableMap<String, Any> =
                        HashMap()
                    // Removing this user's id from userChatIds takes the document out of this
                    // user's query, so the listener receives it as REMOVED.
                    removeUser["userChatIds"] = FieldValue.arrayRemove(preferenceManager!!.chatUserId)
                    removeUser["userDataList"] = FieldValue.arrayRemove(userMyData)

                    db!!.collection("SP_Recent").document(recentChat.recentId!!)
                        .update(removeUser)
                        .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }
                }
            }
        }
        else {
            // Nobody has deleted this chat yet, so the same one-to-one and group updates as the
            // inner else branch apply.
            if (recentChat.isSingle) {
                val updateRecent: MutableMap<String, Any> =
                    HashMap()
                updateRecent["recentMsgDeletedById"] = preferenceManager!!.chatUserId!!

                db!!.collection("SP_Recent").document(recentChat.recentId!!)
                    .update(updateRecent)
                    .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }
            }
            else {
                val removeUser: MutableMap<String, Any> =
                    HashMap()
                removeUser["userChatIds"] = FieldValue.arrayRemove(preferenceManager!!.chatUserId)
                removeUser["userDataList"] = FieldValue.arrayRemove(userMyData)

                db!!.collection("SP_Recent").document(recentChat.recentId!!)
                    .update(removeUser)
                    .addOnSuccessListener { Log.e("###", "onSuccess: " + recentChat.recentId) }
            }

        }

    }
}

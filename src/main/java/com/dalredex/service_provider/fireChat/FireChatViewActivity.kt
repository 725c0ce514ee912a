package com.dalredex.service_provider.fireChat

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.dalredex.service_provider.R
import com.dalredex.service_provider.adapter.EmojiFragmentPagerAdapterNew
import com.dalredex.service_provider.askPermission.PermissionHandler
import com.dalredex.service_provider.askPermission.Permissions
import com.dalredex.service_provider.fireChat.adapter.ChatDataAdapter
import com.dalredex.service_provider.fireChat.model.ChatData
import com.dalredex.service_provider.fireChat.model.MembersData
import com.dalredex.service_provider.fireChat.model.RecentChat
import com.dalredex.service_provider.fireChat.model.TypeData
import com.dalredex.service_provider.fireChat.model.UnReadData
import com.dalredex.service_provider.fireChat.network.MySingleton
import com.dalredex.service_provider.fireChat.network.Sender
import com.dalredex.service_provider.fragment.ImageViewFragment
import com.dalredex.service_provider.network.RestCall
import com.dalredex.service_provider.network.RestClient
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.toast.KToasty
import com.dalredex.service_provider.utils.Delegate
import com.dalredex.service_provider.utils.EmojiHelper
import com.dalredex.service_provider.utils.PreferenceManager
import com.dalredex.service_provider.utils.Tools
import com.dalredex.service_provider.utils.VariableBag
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.gson.Gson

import io.paperdb.Paper

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

import kotlinx.android.synthetic.main.activity_fire_chat_view.*

import org.json.JSONException
import org.json.JSONObject
import org.ocpsoft.prettytime.PrettyTime

import rx.schedulers.Schedulers

class FireChatViewActivity : AppCompatActivity(), ActionMode.Callback {
    companion object {
        private val VCF_DIRECTORY = "/Examplesoft/ExamplesoftContacts"
        private val PICK_CONTACT = 555
        private val PLACE_PICKER_REQUEST = 111
    }

    var tools: Tools? = null
    var preferenceManager: PreferenceManager? = null
    private lateinit var db: FirebaseFirestore
    private var chatDataAdapter: ChatDataAdapter? = null
    var userName: String? = null
    var userType: String? = null
    var isImageReply: Boolean = false
    var userChatId: String? = null
    private var userData: MembersData? = null
    private var userMyData: MembersData? = null
    var userProfileUrl: String? = null
    var sentTo: String? = null
    var userBlockUnitName: String? = null
    var userMobile: String? = null
    var userPublicMobile: String? = null
    var countC: Int = 0
    var strBlockUnBlock: String = "Block"
    var selfBlock: Boolean = false
    var chatReplyId: String = "0"
    var chatReplyMessage: String = ""
    var heightDiff: Int = 0
    var mainHeight: Int = 0
    var afterHeight: Int = 0
    var popupMenu: PopupMenu? = null
    var recentId: String? = null
    var registerUserWatch: ListenerRegistration? = null
    var registerUserType: ListenerRegistration? = null
    private var recentChat: RecentChat? = null
    var prettyTime = PrettyTime()
    private var isMultiSelect: Boolean = false
    private var actionMode: ActionMode? = null
    private var selectedMessage = ArrayList<ChatData>()
    private lateinit var loginResponse: LoginResponse
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.chat_select_menu, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        return if (id == R.id.action_delete) {
            selectedMessage.forEach {
                deleteMessage(it)
            }
            actionMode!!.finish()
            isMultiSelect = false
            selectedMessage = ArrayList()
            chatDataAdapter?.setSelectedIds(ArrayList())
            true
        } else false
    }

    private fun deleteMessage(chat: ChatData) {
        if (!chat.msgDelete.isNullOrEmpty() && chat.msgDelete != preferenceManager?.chatUserId) {
            db.collection("SP_Chat").document(recentId!!)
                .collection(recentId!!)
                .document(chat.chatId!!)
                .delete()
                .addOnSuccessListener {
                    Log.e("###", "onSuccess: ${chat.chatId}")
                }
            return
        }
        val recentData = HashMap<String, Any>()
        recentData.put("msgDelete", preferenceManager?.chatUserId!!)
        db.collection("SP_Chat").document(recentId!!).collection(recentId!!)
            .document(chat.chatId!!)
            .update(recentData)
            .addOnSuccessListener {
                Log.e("###", "onSuccess: ${chat.chatId}")
            }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        isMultiSelect = false
        selectedMessage = ArrayList()
        chatDataAdapter?.setSelectedIds(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fire_chat_view)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        preferenceManager = PreferenceManager(this)
        db = FirebaseFirestore.getInstance()
        val extras = intent.extras
        Delegate.fireChatViewActivity = this@FireChatViewActivity
        loginResponse = preferenceManager!!.getObject(LoginResponse::class.java.simpleName, LoginResponse::class.java) as LoginResponse

        tools = Tools(this@FireChatViewActivity)
        val file = File(Environment.getExternalStorageDirectory(), "Recorder")
        if (!file.exists()) {
            file.mkdir()
        }
        showStartChat()
        if (extras != null) {
            etChatViewMessage?.requestFocus()
            userMyData = Paper.book().read("userData")
            userData = extras.getSerializable("UserData") as MembersData?
            recentChat = extras.getSerializable("RecentChat") as RecentChat?
            userName = userData?.userName
            userType = userData?.userType
            userChatId = userData?.userChatId
            userProfileUrl = userData?.userProfile
            sentTo = VariableBag.CHAT_WITH_RESIDENT
            userBlockUnitName = userData?.userBlockName
            userMobile = userData?.userMobile
            userPublicMobile = userData?.publicMobile

            if (!recentChat?.recentId.isNullOrEmpty()) {
                recentId = recentChat?.recentId
            }
            recent()
            Permissions.check(
                this@FireChatViewActivity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), null, null,
                object : PermissionHandler() {
                    override fun onGranted() {
                        ivBtnSendChatView.isEnabled = true
                        if (userChatId.equals(preferenceManager?.chatUserId, true) ||
                            userMobile.equals(loginResponse.serviceProviderPhone, true)) {
                            initCodeData()
                        } else {
                            initCodeData()
                        }
                        initEmojiView()

                        swipeRefreshChatView.setOnRefreshListener {
                            swipeRefreshChatView!!.isRefreshing = true
                            Handler().postDelayed({
                                swipeRefreshChatView!!.isRefreshing = false
                            }, 2500)
                        }
                    }

                    override fun onDenied(
                        context: Context?,
                        deniedPermissions: java.util.ArrayList<String>
                    ) {
                        super.onDenied(context, deniedPermissions)
                        this@FireChatViewActivity.finish()
                    }
                })
            Permissions.check(
                this@FireChatViewActivity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), null, null,
                FireChatPermissionHandler()
            )
            etChatViewMessage?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    if (charSequence.isNotEmpty()) {
                        upDateTyping("", false)
                    } else {
                        upDateTypingAndBlock("", false)
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        } else {
            finish()
        }

        imgChatBack.setOnClickListener { finish() }
        ivReplyClose.setOnClickListener {
            rlReplyLayoutChatView.visibility = View.GONE
            chatReplyId = "0"
            chatReplyMessage = ""
            isImageReply = false
        }
        ivBtnSendChatView.setOnClickListener {
            val message = Objects.requireNonNull(etChatViewMessage?.text).toString().trim { it <= ' ' }
            if (message.isNotEmpty()) {
                if (recentId != null) {
                    if (recentId!!.isNotEmpty()) {
                        addTextMsg(message, VariableBag.MSG_TYPE_TEXT)
                    } else {
                        createRecentUser(message, VariableBag.MSG_TYPE_TEXT)
                    }
                } else {
                    createRecentUser(message, VariableBag.MSG_TYPE_TEXT)
                }
                etChatViewMessage?.text?.clear()
            }
        }
        ivDeleteCharChatView.setOnClickListener {
            etChatViewMessage?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
        relLayChatViewNewMessage.setOnClickListener {
            relLayChatViewNewMessage.visibility = View.GONE
            if (rvChatView != null && chatDataAdapter != null) {
                rvChatView!!.scrollToPosition(chatDataAdapter!!.itemCount - 1)
            }
        }
        btnChatViewAudioCall.setOnClickListener { Tools.callDialer(this, userMobile) }
    }

    fun initCodeData() {
        Tools.log("@@", userProfileUrl)

        if (userPublicMobile != null && userPublicMobile!!.trim { it <= ' ' }.isNotEmpty()) {
            if (userPublicMobile.equals("1",true)) {
                btnChatViewAudioCall.visibility = View.GONE
            } else {
                btnChatViewAudioCall.visibility = View.VISIBLE
            }
        } else {
            btnChatViewAudioCall.visibility = View.GONE
        }
        if (sentTo.equals("1",true)){
            btnChatViewAudioCall.visibility = View.VISIBLE
        }
        if (recentId != null && recentId!!.length > 1) {
            getChatData()
        }

        tvChatViewUsername?.text = Tools.capitalize(userName)
        tvChatViewUsername.isSelected = true
        Tools.displayImageURL(this, userProfileChatView, userProfileUrl)
        Tools.hideSoftKeyboard(this@FireChatViewActivity, mainLayout)
        etChatViewMessage?.requestFocus()
    }

    private fun createRecentUser(message: String, msgType: String) {
        recentId = preferenceManager?.chatUserId + userData?.userChatId!!
        val recentChat = RecentChat()
        recentChat.recentId = recentId
        // The society of the chat this screen was opened with, where the resident's entry is read.
        recentChat.societyId = this.recentChat?.societyId
        recentChat.recentMsg = message
        recentChat.recentMsgDate = Tools.getCurrentDateTime()
        recentChat.recentMsgSenderId = preferenceManager?.chatUserId
        recentChat.recentCreatedById = preferenceManager?.chatUserId
        recentChat.recentMsgSenderName = loginResponse.serviceProviderName
        recentChat.isSingle = true
        val chatIds = ArrayList<String>()
        chatIds.add(preferenceManager!!.chatUserId!!)
        chatIds.add(userData?.userChatId!!)
        recentChat.userChatIds = chatIds

        recentChat.withChat = userType
        recentChat.sentTo = sentTo

        val typeDataList = ArrayList<TypeData>()
        val unReadDataList = ArrayList<UnReadData>()
        typeDataList.add(TypeData(userMyData?.userChatId, false))
        unReadDataList.add(UnReadData(userData?.userChatId, "0"))
        unReadDataList.add(UnReadData(userMyData?.userChatId, "0"))
        recentChat.unReadData = unReadDataList
        recentChat.typeData = typeDataList
        val userDataList = ArrayList<MembersData?>()
        userDataList.add(userData)
        userDataList.add(userMyData)
        recentChat.userDataList = userDataList
        val userRef = db.collection("SP_Recent")
        userRef.document(recentId!!).set(recentChat).addOnSuccessListener {
            Log.e("##", "Recent Created/Updated")
        }
            .addOnFailureListener { e -> Log.e("@@", "Error adding document" + e.localizedMessage) }
        addTextMsg(message, msgType)
    }

    private fun addTextMsg(
        message: String,
        msgType: String
    ) {
        rlReplyLayoutChatView.visibility = View.GONE
        val documentReference = db.collection("SP_Chat")
            .document().id
        chatReplyId = "0"
        chatReplyMessage = ""

        val chatData = ChatData()
        chatData.chatId = documentReference
        chatData.societyId = ""
        chatData.msgBy = preferenceManager!!.chatUserId!!
        chatData.msgFor = userData?.userChatId!!
        chatData.msgType = msgType
        chatData.msgImg = ""
        chatData.msgData = message
        chatData.msgStatus = VariableBag.MSG_SENDED
        chatData.msgDelete = ""
        chatData.msgDate = Tools.getCurrentDateTime()
        chatData.isUploading = false

        val chatRef = db.collection("SP_Chat")
        val currentUserDocRef = chatRef.document(recentId!!)

        currentUserDocRef.collection(recentId!!)
            .document(documentReference).set(chatData).addOnSuccessListener {
                Log.e("##", "User Created/Updated")
                if (chatDataAdapter != null) {
                    rvChatView.scrollToPosition(chatDataAdapter!!.itemCount - 1)
                } else if (recentId != null) {
                    getChatData()
                    listenTyping()
                }
                updateRecentData(message, preferenceManager?.chatUserId!!)

            }
            .addOnFailureListener { e -> Log.e("@@", "Error adding document" + e.localizedMessage) }
        sendFcmToUser(userData?.userToken!!, chatData)

    }

    private fun updateRecentData(message: String, senderId: String) {
        val recentData = HashMap<String, Any>()
        recentData["recentMsgDate"] = Tools.getCurrentDateTime().toString()
        recentData["recentMsg"] = message
        recentData["recentMsgSenderId"] = senderId
        recentData["recentMsgSenderName"] = loginResponse.serviceProviderName!!
        recentData["recentMsgDeletedById"] = ""

        val userRef = db.collection("SP_Recent")
        userRef.document(recentId!!).update(recentData).addOnSuccessListener {
            Tools.log("ClearFromRecentService", "updated")
        }
            .addOnFailureListener { e ->
                Tools.log(
                    "ClearFromRecentService",
                    "Error adding document" + e.localizedMessage
                )
            }
        getUnreadChatMagCount()


    }

    private fun sendFcmToUser(
        userToken: String,
        chatData: ChatData
    ) {
        var jsonObject: JSONObject? = null
        var jsonObjectBy: JSONObject? = null
        try {
            val json = Gson().toJson(recentChat)
            val jsonBy = Gson().toJson(userMyData)
            jsonObject = JSONObject(json)
            jsonObjectBy = JSONObject(jsonBy)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (jsonObject != null && jsonObjectBy != null) {
            val sender = Sender()
            sender.to = userToken

            val data = Sender.Data()
            data.title = "${loginResponse.serviceProviderName} sent you message"
            data.message = chatData.msgData
            if (chatData.msgType == VariableBag.MSG_TYPE_IMAGE) {
                data.image = chatData.msgImg
            }
            data.jsonDataRecent = jsonObject.toString()
            data.jsonDataMyUser = jsonObjectBy.toString()
            data.msgType = chatData.msgType
            data.by = chatData.senderId
            data.click_action = VariableBag.FIRE_CHAT
            data.menuClick = VariableBag.FIRE_CHAT
            sender.data = data
            Log.e("sended data", "sendUpstream: ${Gson().toJson(sender)}")
            try {
                sendNotification(JSONObject(Gson().toJson(sender)))
            } catch (e: JSONException) {
                e.printStackTrace()
                Log.e("###", "sendUpstream: " + e.localizedMessage)
            }

        }
    }


    private fun sendNotification(notification: JSONObject) {
        val serverKey = "key=" + Tools.getServerKey(this@FireChatViewActivity)
        val jsonObjectRequest =
            FcmNotificationRequest(serverKey, "application/json",
                VariableBag.FCM_URL,
                notification,
                Response.Listener { response ->
                    Log.e("******", "onResponse: $response")

                },
                Response.ErrorListener {
                    Log.e("*******", "onErrorResponse: Didn't work")
                })
        MySingleton.getInstance(applicationContext)?.addToRequestQueue(jsonObjectRequest)
    }

    private fun recent() {

    db.collection("SP_Recent")
            .whereArrayContains("userChatIds", preferenceManager?.chatUserId!!)
            .whereEqualTo("single", true)
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.e("####", "onComplete: $task")
                    for (document in task.result!!) {
                        if (!(document["userChatIds"] as List<*>).contains(userChatId)) continue
                        recentChat = document.toObject(RecentChat::class.java)
                        Log.e("####", "onComplete: $document")
                        val listUserId = (document["userChatIds"]) as List<*>

                        if (listUserId[0] == preferenceManager?.chatUserId!!) {
                            userData = recentChat?.userDataList?.get(0)
                            if ((listUserId[1] as String).equals(userData?.userChatId!!, true)) {
                                recentId = document.getString("recentId")
                                if (recentId != null) {
                                    getChatData()
                                    listenTyping()
                                    updateChatCount(userMyData?.userChatId!!, "0", true)
                                }
                            }
                        } else if (listUserId[1] == preferenceManager?.chatUserId!!) {
                            userData = recentChat?.userDataList?.get(1)
                            if (listUserId[0] == userData?.userChatId!!) {
                                recentId = document.getString("recentId")
                                if (recentId != null) {
                                    getChatData()
                                    listenTyping()
                                    updateChatCount(userMyData?.userChatId!!, "0", true)
                                }
                            }
                        }
                        if (userData != null) {
                            watchUser(userData!!)
                        }
                        Log.e("###", "${document.id} => ${document.data}")
                    }
                } else {
                    Log.e("###", "Error getting documents: ", task.exception)
                }
            }
            .addOnFailureListener { Log.e("###", "Error getting documents: " + it.localizedMessage) }
    }

    private fun getChatData() {
        showProgress()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true

        rvChatView.layoutManager = layoutManager
        val mRef = FirebaseFirestore
            .getInstance().collection("SP_Chat")
        val first: Query = mRef
            .document(recentId!!).collection(recentId!!)
            .orderBy("timeStamp")
            .limit(500)
        val options = FirestoreRecyclerOptions.Builder<ChatData>()
            .setQuery(first, ChatData::class.java)
            .build()
        chatDataAdapter = ChatDataAdapter(this@FireChatViewActivity, options)
        rvChatView.adapter = chatDataAdapter
        chatDataAdapter?.startListening()
        val count = chatDataAdapter!!.itemCount
        if (count > 0) {
            showChatRecycle()
        } else {
            showStartChat()
        }

        chatDataAdapter?.setUp(object : ChatDataAdapter.ChatInterFace {
            override fun error() {

            }

            override fun dataChanged() {
                val count = chatDataAdapter!!.itemCount
                if (count > 0) {
                    showChatRecycle()
                    rvChatView.scrollToPosition(chatDataAdapter!!.itemCount - 1)
                } else {
                    showStartChat()
                }
            }

            override fun readData(chatData: ChatData) {
                val recentData = HashMap<String, Any>()
                recentData["msgStatus"] = VariableBag.MSG_READED

                db.collection("SP_Chat").document(recentId!!)
                    .collection(recentId!!).document(chatData.chatId!!)
                    .update(recentData)
                    .addOnSuccessListener {
                        Log.e("###", "onSuccess: ${chatData.chatId}")
                    }
            }

            override fun deleteChat(chat: ChatData) {
                if (!isMultiSelect) {
                    selectedMessage = ArrayList()
                    isMultiSelect = true
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(this@FireChatViewActivity)
                    }
                }
                multiSelect(chat)
            }

            override fun onClick(chatData: ChatData) {
                if (isMultiSelect) {
                    multiSelect(chatData)
                }
            }

            override fun onImageClick(model: ChatData) {
                val dialogFragment = ImageViewFragment(model.msgImg)
                dialogFragment.show(supportFragmentManager, "dialogPop")
            }
        })
    }

    fun showProgress() {
        relLayChatView.visibility = View.VISIBLE
        linLayChatViewMessage.visibility = View.VISIBLE
        swipeRefreshChatView.visibility = View.GONE
        rvChatView.visibility = View.GONE
        prBarChatView.visibility = View.VISIBLE
        tvChatViewStartChat.visibility = View.GONE

    }

    fun showChatRecycle() {
        relLayChatView.visibility = View.VISIBLE
        swipeRefreshChatView.visibility = View.VISIBLE
        rvChatView.visibility = View.VISIBLE
        linLayChatViewMessage.visibility = View.VISIBLE
        prBarChatView.visibility = View.GONE
        tvChatViewStartChat.visibility = View.GONE

    }

    fun showStartChat() {
        relLayChatView.visibility = View.GONE
        tvChatViewStartChat.visibility = View.VISIBLE
        linLayChatViewMessage.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        if (registerUserWatch != null)
            registerUserWatch!!.remove()
        if (registerUserType != null)
            registerUserType!!.remove()
        if (chatDataAdapter != null)
            chatDataAdapter!!.stopListening()
        super.onDestroy()
    }

    override fun onResume() {
        if (chatDataAdapter != null)
            chatDataAdapter!!.startListening()
        Delegate.fireChatViewActivity = this
        super.onResume()
    }

    private fun watchUser(userData: MembersData) {
        Log.e("###", "watchUser: $userChatId")
        val docRef = db.collection("Society").document(recentChat?.societyId!!)
            .collection("Members").document(userData.userChatId!!)
        registerUserWatch = docRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Log.e("##", "Listen failed.", e)
                return@addSnapshotListener
            }

            if (snapshot != null && snapshot.exists()) {
                Log.e("##", "Current data: ${snapshot.data}")
                if (snapshot.getBoolean("online")!!) {
                    tvChatViewUserStatus.text = "Online"
                } else {
                    val inputText = "${snapshot["lastSeen"]}"
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    try {
                        val lastSeenDate: Date = formatter.parse(inputText) // parse input
                        tvChatViewUserStatus.text = "last seen " + prettyTime.format(lastSeenDate)
                        println(lastSeenDate)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                Log.e("##", "Current data: null")
            }
        }

    }

    private fun upDateTyping(message: String, isBlocking: Boolean) {
        if (recentId != null) {
            val map = HashMap<String, Any>()
            map["typing"] = true
            map["userChatId"] = userMyData?.userChatId!!
            val userRef = db.collection("SP_Recent")
            userRef.document(recentId!!)
                .update("typeData", FieldValue.arrayUnion(map))
                .addOnSuccessListener { Log.e("##", "Type Created/Updated") }
                .addOnFailureListener { e -> Log.e("@@", "Error adding document" + e.localizedMessage) }
        }

    }

    private fun upDateTypingAndBlock(message: String, isBlocking: Boolean) {
        if (recentId != null) {
            val map = HashMap<String, Any>()
            if (isBlocking) {
                map["recentBlockById"] = message
                val userRef = db.collection("SP_Recent")
                userRef.document(recentId!!).update(map)
                    .addOnSuccessListener { Log.e("##", "Type Created/Updated") }
                    .addOnFailureListener { e ->
                        Log.e(
                            "@@",
                            "Error adding document" + e.localizedMessage
                        )
                    }
            } else {
                map["typing"] = true
                map["userChatId"] = userMyData?.userChatId!!
                val userRef = db.collection("SP_Recent")
                userRef.document(recentId!!)
                    .update("typeData", FieldValue.arrayRemove(map))
                    .addOnSuccessListener { Log.e("##", "Type Created/Updated") }
                    .addOnFailureListener { e ->
                        Log.e(
                            "@@",
                            "Error adding document" + e.localizedMessage
                        )
                    }
            }
        }
    }

    override fun onPause() {
        Delegate.fireChatViewActivity = null
        upDateTypingAndBlock("", false)
        super.onPause()
    }

    private fun listenTyping() {
        if (recentId != null) {
            val docRef = db.collection("SP_Recent").document(recentId!!)
            registerUserType = docRef.addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Log.e("##", "Listen failed.", e)
                    return@addSnapshotListener
                }

                if (snapshot != null && snapshot.exists()) {
                    Log.e("##", "Current data: ${snapshot.data}")
                    val recentChat = snapshot.toObject(RecentChat::class.java)
                    val typeDataList = recentChat!!.typeData
                    if (typeDataList != null) {
                        for (typeData in typeDataList) {
                            if (typeData.userChatId == userData?.userChatId!! &&
                                typeData.isTyping
                            ) {
                                tvChatViewType.visibility = View.VISIBLE
                                tvChatViewType.text = "${userData!!.userName} is typing"
                                break
                            } else {
                                tvChatViewType.visibility = View.GONE
                            }
                        }
                    } else {
                        tvChatViewType.visibility = View.GONE
                    }
                    if (snapshot.contains("recentBlockById")) {

                        if (snapshot.getString("recentBlockById") != null &&
                            snapshot.getString("recentBlockById").equals(userData?.userChatId!!, true)
                        ) {
                            linLayChatViewMessage.visibility = View.GONE
                            tvChatViewBlockText.text = "Conversation is closed by customer"
                            tvChatViewBlockText.visibility = View.VISIBLE
                        } else if (snapshot.getString("recentBlockById") != null &&
                            snapshot.getString("recentBlockById")
                                .equals(preferenceManager?.chatUserId, true)
                        ) {
                            strBlockUnBlock = "Unblock"
                            linLayChatViewMessage.visibility = View.GONE
                            tvChatViewBlockText.text = "You blocked ${userData?.userName ?: ""}"
                            tvChatViewBlockText.visibility = View.VISIBLE
                        } else {
                            strBlockUnBlock = "Block"
                            linLayChatViewMessage.visibility = View.VISIBLE
                            tvChatViewBlockText.text = ""
                            tvChatViewBlockText.visibility = View.GONE
                        }

                    } else {
                        strBlockUnBlock = "Block"
                        linLayChatViewMessage.visibility = View.VISIBLE
                        tvChatViewBlockText.text = ""
                        tvChatViewBlockText.visibility = View.GONE
                    }

                } else {
                    Log.e("##", "Current data: null")
                }
            }
        }

    }

    private fun multiSelect(data: ChatData?) {
        if (data != null && actionMode != null) {
            if (data.msgBy == preferenceManager?.chatUserId) {
                if (selectedMessage.contains(data))
                    selectedMessage.remove(data)
                else
                    selectedMessage.add(data)
            } else {
                KToasty.error(this, "You can only delete your own messages", Toast.LENGTH_SHORT, true).show()
            }
            if (selectedMessage.size > 0)
                actionMode!!.title = selectedMessage.size.toString()
            else {
                actionMode!!.title = ""
                actionMode!!.finish()
            }
            chatDataAdapter?.setSelectedIds(selectedMessage)
        }
    }

    internal fun initEmojiView() {
        var emojiHelperList: List<EmojiHelper>? = null
        try {
            emojiHelperList = Paper.book().read("emojiHelperList")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (emojiHelperList != null && !emojiHelperList.isEmpty()) {
            viewPagerStickerChatView.adapter = EmojiFragmentPagerAdapterNew(this@FireChatViewActivity, emojiHelperList, false, false)
            TabLayoutMediator(
                tabLayoutStickerChatView, viewPagerStickerChatView,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    val emojiCategory = emojiHelperList[position].emojiCategory
                    tab.text = emojiCategory!![0].character
                }).attach()

            etChatViewMessage?.clearFocus()

            mainLayout.viewTreeObserver.addOnGlobalLayoutListener {
                if (mainLayout != null) {
                    heightDiff = mainLayout.rootView.height - mainLayout.height
                    if (heightDiff > Tools.dpToPx(this@FireChatViewActivity, 200)) {
                        val rect = Rect()
                        mainLayout.getWindowVisibleDisplayFrame(rect)
                        afterHeight = rect.bottom - rect.top
                        // Keyboard is opened
                        ivKeyboardIconChatView.visibility = View.VISIBLE
                        relEmojikeyChatView.visibility = View.GONE
                    } else {
                        val rect = Rect()
                        mainLayout.getWindowVisibleDisplayFrame(rect)
                        mainHeight = rect.bottom - rect.top
                        // Keyboard is closed
                        if (relEmojikeyChatView.visibility != View.VISIBLE) {
                            ivKeyboardIconChatView.visibility = View.GONE
                        }
                    }
                }
            }

            ivKeyboardIconChatView.setOnClickListener({
                if (ivKeyboardIconChatView.tag == "0") {
                    Tools.hideSoftKeyboard(this@FireChatViewActivity)
                    ivKeyboardIconChatView.tag = "1"
                    ivKeyboardIconChatView.setImageResource(R.drawable.keyboard)
                    Handler().postDelayed({
                        relEmojikeyChatView.layoutParams.height = (mainHeight - afterHeight)
                        relEmojikeyChatView.visibility = View.VISIBLE
                        ivKeyboardIconChatView.visibility = View.VISIBLE
                        if (rvChatView != null && chatDataAdapter != null) {
                            rvChatView.scrollToPosition(chatDataAdapter!!.itemCount - 1)
                        }
                    }, 180)
                } else {
                    relEmojikeyChatView.visibility = View.GONE
                    ivKeyboardIconChatView.setImageResource(R.drawable.emoji)
                    ivKeyboardIconChatView.tag = "0"
                    Tools.showSoftKeyboard(this@FireChatViewActivity, etChatViewMessage)
                    Handler().postDelayed({
                        ivKeyboardIconChatView.setImageResource(R.drawable.emoji)
                        ivKeyboardIconChatView.visibility = View.VISIBLE
                        if (rvChatView != null && chatDataAdapter != null) {
                            rvChatView.scrollToPosition(chatDataAdapter!!.itemCount - 1)
                        }
                    }, 200)
                }
            })
        } else {

            getEmojies()
        }
    }

    private fun getEmojies() {
        val restService = RestClient.createService(RestCall::class.java)
        restService.getEmoji("getEmoji")?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.newThread())
            ?.subscribe(EmojiSubscriber(this))
    }

    fun setEmoji(strChar: String) {
        if (etChatViewMessage != null) {
            etChatViewMessage?.setText("${etChatViewMessage?.text}$strChar")

        }
        etChatViewMessage?.setSelection(etChatViewMessage?.text?.length!!)
    }

    override fun onBackPressed() {
        if (relEmojikeyChatView != null && relEmojikeyChatView.visibility == View.VISIBLE) {
            relEmojikeyChatView.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    fun openFile(url: File) {

        try {

            val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val uri = Uri.fromFile(url)

            val intent = Intent(Intent.ACTION_VIEW)

            if (url.toString().contains(".doc")) {
                intent.setDataAndType(uri, "application/msword")
            } else if (url.toString().contains(".docx")) {
                intent.setDataAndType(uri, "application/msword")
            } else if (url.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf")
            } else if (url.toString().contains(".ppt")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
            } else if (url.toString().contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
            } else if (url.toString().contains(".xls")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel")
            } else if (url.toString().contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel")
            } else if (url.toString().contains(".zip")) {
                intent.setDataAndType(uri, "application/x-wav")
            } else if (url.toString().contains(".rar")) {
                intent.setDataAndType(uri, "application/x-wav")
            } else if (url.toString().contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf")
            } else if (url.toString().contains(".wav")) {
                intent.setDataAndType(uri, "audio/x-wav")
            } else if (url.toString().contains(".mp3")) {
                intent.setDataAndType(uri, "audio/x-wav")
            } else if (url.toString().contains(".gif")) {
                intent.setDataAndType(uri, "image/gif")
            } else if (url.toString().contains(".jpg")) {
                intent.setDataAndType(uri, "image/jpeg")
            } else if (url.toString().contains(".jpeg")) {
                intent.setDataAndType(uri, "image/jpeg")
            } else if (url.toString().contains(".png")) {
                intent.setDataAndType(uri, "image/jpeg")
            } else if (url.toString().contains(".txt")) {
                intent.setDataAndType(uri, "text/plain")
            } else if (url.toString().contains(".3gp")) {
                intent.setDataAndType(uri, "video/*")
            } else if (url.toString().contains(".mpg")) {
                intent.setDataAndType(uri, "video/*")
            } else if (url.toString().contains(".mpeg")) {
                intent.setDataAndType(uri, "video/*")
            } else if (url.toString().contains(".mpe")) {
                intent.setDataAndType(uri, "video/*")
            } else if (url.toString().contains(".mp4")) {
                intent.setDataAndType(uri, "video/*")
            } else if (url.toString().contains(".avi")) {
                intent.setDataAndType(uri, "video/*")
            } else {
                intent.setDataAndType(uri, "*/*")
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()


            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(url.absolutePath)
                intent.data = uri
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                KToasty.error(this, "No any document viewer found", Toast.LENGTH_SHORT, true).show()
            }
        }
    }

    fun getUnreadChatMagCount() {


        countC = 0

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val chatIterator = chatDataAdapter!!.snapshots.iterator()
            while (chatIterator.hasNext()) {
                val chatData = chatIterator.next()
                if (chatData.msgBy == userMyData?.userChatId && chatData.msgStatus == VariableBag.MSG_SENDED) {
                    countC++
                    recentChat?.recentMsg = chatData.msgData
                }
            }
        } else {
            val snapshots = chatDataAdapter!!.snapshots
            snapshots.stream()
                .forEach { chatData ->
                    if (chatData.msgBy == userMyData?.userChatId && chatData.msgStatus == VariableBag.MSG_SENDED) {
                        countC++
                        recentChat?.recentMsg = chatData.msgData
                    }
                }

        }

        updateChatCount(userData?.userChatId!!, countC.toString(), false)

    }

    private fun updateChatCount(userChId: String, count: String, isUpDataMemberModel: Boolean) {
        if (recentChat != null && recentChat!!.unReadData != null) {
            val child = recentChat?.unReadData!!.size - 1
            for (i in 0..child) {
                if (userChId.equals(recentChat!!.unReadData!![i].userChatId, true)) {
                    recentChat?.unReadData?.get(i)?.countUnread = count
                }
            }
            if (isUpDataMemberModel) {
                db.collection("Society").document(recentChat?.societyId!!)
                        .collection("Members")
                        .document(userData?.userChatId!!).get()
                        .addOnCompleteListener(OnCompleteListener<DocumentSnapshot> { task ->
                            if (task.isSuccessful) {
                                val document = task.result
                                userData?.userToken = ("${document.data!!["userToken"]}")
                                userData?.userName = ("${document.data!!["userName"]}")
                                userData?.userBlockName = ("${document.data!!["userBlockName"]}")
                                userData?.userProfile = ("${document.data!!["userProfile"]}")
                                userData?.publicMobile = ("${document.data!!["publicMobile"]}")

                                val userDataList = ArrayList<MembersData?>()
                                if (recentChat?.userDataList?.get(0)?.userChatId.equals(userMyData?.userChatId)) {
                                    userDataList.add(userMyData!!)
                                    userDataList.add(userData!!)
                                } else {
                                    userDataList.add(userData!!)
                                    userDataList.add(userMyData!!)
                                }
                                recentChat?.userDataList = (userDataList)

                                db.collection("SP_Recent").document(recentId!!).set(recentChat!!).addOnSuccessListener {
                                    Log.e("##", "Type Created/Updated")
                                }
                                    .addOnFailureListener { e ->
                                        Log.e(
                                            "@@",
                                            "Error adding document" + e.localizedMessage
                                        )
                                    }

                            }
                        })
                        .addOnFailureListener(OnFailureListener {

                        })
            } else {
                db.collection("SP_Recent").document(recentId!!).set(recentChat!!)
                        .addOnSuccessListener {
                            Log.e("##", "Type Created/Updated")
                        }
                        .addOnFailureListener { e ->
                            Log.e(
                                    "@@",
                                    "Error adding document" + e.localizedMessage
                            )
                        }
            }
        }
    }

}

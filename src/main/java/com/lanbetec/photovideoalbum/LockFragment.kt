/*
 * Fragment that guards the vault with a PIN stored in preferences, keyed on isLockStatus. It sends
 * first use to the question setup, checks typed digits against the stored list, and after a match
 * swaps the PIN screen for a two-tab pager. Files waiting in HiddenStore move in before the tabs
 * appear, through FileMoveTask3, which calls showVault when it is done. The tab strip view is kept
 * in static fields so the private viewers can reach it.
 */
package com.lanbetec.photovideoalbum

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity
import com.lanbetec.photovideoalbum.Lock.setPasswordForgotactivity

/**
 * The vault behind PrivateLockActivity. "isLockStatus" 0 means no PIN yet: the security question
 * and PIN setup open. 1 means locked: the stored "currentPassword" must be typed. A match stores 2
 * (unlocked), moves the files queued in HiddenStore into the vault and shows the two tabs, private
 * images (GlobalHolder) and private videos (VideoPrivateHolder).
 */
class LockFragment : Fragment() {
    /**
     * A new preference wrapper is made on each view creation and also stored in
     * AppState.setCommonPreferenceUtils.
     */
    @JvmField var helper: PreferenceUtils? = null
    lateinit var progressDialog: ProgressDialog
    var tabOneText: TextView? = null
    var tabTwoText: TextView? = null
    var indicatorOne: View? = null
    var indicatorTwo: View? = null
    /**
     * pinLayout and vaultLayout take turns: showVault hides the first and reveals the second.
     */
    lateinit var pinLayout: View
    lateinit var vaultLayout: View
    lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_lock, container, false)
        helper = PreferenceUtils(requireContext())
        AppState.setCommonPreferenceUtils = helper
        pinLayout = root.findViewById(R.id.lockPinLayout)
        vaultLayout = root.findViewById(R.id.lockVaultLayout)
        pager = root.findViewById(R.id.lockPager)
        tabOneText = root.findViewById(R.id.tabOneText)
        tabTwoText = root.findViewById(R.id.tabTwoText)
        indicatorOne = root.findViewById(R.id.indicatorOne)
        indicatorTwo = root.findViewById(R.id.indicatorTwo)
        // The tab strip is hidden while a private viewer shows a page, and shown again after.
        lockView = root.findViewById(R.id.lockTabs)
        headerBar = lockView
        val pinInput = root.findViewById<EditText>(R.id.lockPinInput)
        root.findViewById<View>(R.id.lockUnlockButton).setOnClickListener { unlock(pinInput) }
        root.findViewById<View>(R.id.lockForgotButton).setOnClickListener {
            startActivity(Intent(requireContext(), setPasswordForgotactivity::class.java))
        }
        root.findViewById<View>(R.id.tabOne).setOnClickListener { pager.currentItem = 0 }
        root.findViewById<View>(R.id.tabTwo).setOnClickListener { pager.currentItem = 1 }
        // With no PIN yet, the setup screen opens at once, on top of this fragment.
        if (lockStatus() == 0) {
            startActivity(Intent(requireContext(), QuestionSecurityactivity::class.java))
        }
        return root
    }

    /**
     * Reads the SharedPreferences held by the helper; a missing key reads as 0, the no-PIN state.
     */
    fun lockStatus(): Int = (helper!!.target as SharedPreferences).getInt("isLockStatus", 0)

    /** Compares the typed digits with the stored PIN; with no PIN yet it opens the setup again. */
    fun unlock(pinInput: EditText) {
        if (lockStatus() == 0) {
            startActivity(Intent(requireContext(), QuestionSecurityactivity::class.java))
            return
        }
        // The PIN is kept as a list of one-character strings, so "1234" becomes ["1","2","3","4"]
        // and is compared element by element with the stored list.
        val entered = ArrayList(pinInput.text.toString().map { it.toString() })
        // The field is emptied before the check, so a wrong attempt needs a full retype.
        pinInput.setText("")
        if (entered != helper!!.getStringList("currentPassword")) {
            Toast.makeText(requireContext(), "No match Pin.", Toast.LENGTH_SHORT).show()
            return
        }
        // putInt takes the value first, then the key.
        helper!!.putInt(2, "isLockStatus")
        if (HiddenStore.entries.isEmpty()) {
            showVault()
        } else {
            // FileMoveTask3 calls showVault once the queued files are in the vault.
            val queued = ArrayList(HiddenStore.entries)
            HiddenStore.entries.clear()
            // The photos tab reloads on return, as after the other hide paths.
            AllFilesFragment.refreshPending = true
            FileMoveTask3(this, queued).execute()
        }
    }

    fun showVault() {
        pinLayout.visibility = View.GONE
        vaultLayout.visibility = View.VISIBLE
        // Only the visible tab reaches RESUMED; the other stays STARTED.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = 2
            override fun getItem(position: Int): Fragment = if (position == 0) GlobalHolder() else VideoPrivateHolder()
        }
        pager.addOnPageChangeListener(PageChangeListener(this, 12))
        // The pager starts at page 0, so the first tab label begins selected.
        tabOneText!!.isSelected = true
    }

    /**
     * PrivateLockActivity hands its results to this fragment; they go on to the two tabs, which
     * check the request code themselves (111: a viewer's delete or unhide consent).
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every child tab sees every result, including codes meant for the other tab.
        for (tab in childFragmentManager.fragments) tab.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Static, so it outlives this fragment and is reassigned on each onCreateView.
         */
        @JvmField var lockView: View? = null
        @JvmField var headerBar: View? = null
    }
}

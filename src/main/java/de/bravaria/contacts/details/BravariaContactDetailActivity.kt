/*
 * Shows one contact's details. The details come from intent extras (name, internal number, colour,
 * thumbnail URI, id). A placeholder circle is tinted with the colour, and the thumbnail image
 * replaces the name text when it loads. initViews then fetches the contact by id through
 * ContactsManager. It flattens the result into a single RecyclerView list: a name row, the
 * internal-number row, then each block's header followed by that block's attributes. If the id
 * extra is absent, no fetch happens and the list stays empty.
 */
package de.bravaria.contacts.details

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import de.bravaria.R
import de.bravaria.api.SetUrlFailedException
import de.bravaria.api.contacts.ContactsManager
import de.bravaria.contacts.adapters.BravariaContactDetailAdapter
import de.bravaria.contacts.adapters.decoraters.LocalContactsDetailItemDecorator
import de.bravaria.contacts.models.ContactDetailModel
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.utils.StringUtils
import de.bravaria.utils.ViewUtils
import de.bravaria.utils.extensions.defaultSubscribeBy
import java.io.IOException
import kotlinx.android.synthetic.main.activity_bravaria_contact_detail.*
import org.koin.android.ext.android.inject

class BravariaContactDetailActivity : BaseActivity() {

    private val contactsManager: ContactsManager by inject()

    private var adapter: BravariaContactDetailAdapter? = null

    private var mFullName = ""
    private var mThumbUri = ""
    private var mInternalNum = ""
    private var mId: String? = null
    /**
     * -1 means no colour was passed. It is the default given to getIntExtra below.
     */
    private var mColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bravaria_contact_detail)

        intent?.apply {
            mInternalNum = getStringExtra("internal").orEmpty()
            mFullName = getStringExtra("name").orEmpty()
            mColor = getIntExtra("color", -1)
            mThumbUri = getStringExtra("thumb").orEmpty()
            mId = getStringExtra("id")
        }

        if (mColor != -1) {
            // mutate() gives this view its own drawable state. Without it, setColor could also
            // tint other views that share the same background resource.
            val holderColor = rlHolderProfile
                .background.mutate() as GradientDrawable
            holderColor.setColor(mColor)
            holderColor.invalidateSelf()

            // The profile holder is only shown when a colour arrived. With no colour, the holder
            // keeps its layout visibility even if a thumbnail loads below.
            rlHolderProfile.visibility = View.VISIBLE

            if (StringUtils.isNotEmpty(mFullName)) {
                tvProfile.text = mFullName
            }
        }

        val contentResolver = this.contentResolver

        // The thumbnail is decoded synchronously on the main thread from the content URI. If the
        // image can't be read, the IOException is printed and the placeholder text stays visible.
        if (StringUtils.isNotEmpty(mThumbUri)) {
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(
                    contentResolver,
                    Uri.parse(mThumbUri)
                )
                ivAvatar.setImageBitmap(bitmap)
                // INVISIBLE rather than GONE hides the name text over the avatar but keeps its
                // space in the layout.
                tvProfile.visibility = View.INVISIBLE
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        initViews()

        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar?)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun initViews() {
        mId?.let {
            contactsManager.getContact(it)
                .defaultSubscribeBy(
                    {
                        // A SetUrlFailedException gets a plain error snackbar. Any other error
                        // gets a snackbar whose action calls initViews again to repeat the whole
                        // fetch.
                        if (it is SetUrlFailedException) {
                            showSnackbarError(R.string.server_connection_failed)
                        } else {
                            showSnackbarError(R.string.server_connection_failed) {
                                initViews()
                            }
                        }
                    },
                    {
                        // Rows are appended in display order, so their order in this list is their
                        // order on screen. For example, two blocks with 2 and 3 attributes give 1
                        // + 1 + (1+2) + (1+3) = 9 rows.
                        val allBlocks = ArrayList<ContactDetailModel>()

                        // view types: 3 = name, 1 = entry, 0 = block header
                        allBlocks.add(
                            ContactDetailModel(
                                mFullName,
                                mFullName,
                                false,
                                false,
                                false
                            ).apply {
                                viewType = 3
                            })

                        // The fourth argument is true only when an internal number exists. It sits
                        // in the position that attribute rows fill with isPhoneNumber.
                        allBlocks.add(
                            ContactDetailModel(
                                "internal number", mInternalNum, false,
                                mInternalNum.isNotEmpty(),
                                false,
                                true
                            ).apply {
                                viewType = 1
                            })

                        // When the contact has no blocks, only the name and internal-number rows
                        // are shown. When a block has no attributes, it still gets its header row.
                        it.blocks?.let {
                            it.forEach {
                                // Missing block and attribute names and values become empty
                                // strings, so the rows never hold null text.
                                allBlocks.add(ContactDetailModel(it.name ?: "", "", true, false, false).apply {
                                    viewType = 0
                                })
                                it.attributes?.forEach {
                                    allBlocks.add(
                                        ContactDetailModel(
                                            it.name ?: "",
                                            it.value ?: "",
                                            false,
                                            it.isPhoneNumber,
                                            it.isEmail,
                                            false
                                        ).apply {
                                            viewType = 1
                                        })
                                }
                            }
                        }
                        // A new adapter is built from the complete list once the fetch succeeds.
                        // The thumbnail URI and colour are passed along with the rows.
                        adapter = BravariaContactDetailAdapter(
                            this, allBlocks, mThumbUri,
                            mColor, true
                        )
                        rvDetailContactsList.layoutManager =
                            LinearLayoutManager(applicationContext)
                        // Each row is spaced by 8 dp, converted to pixels for the current screen
                        // density.
                        rvDetailContactsList.addItemDecoration(
                            LocalContactsDetailItemDecorator(
                                ViewUtils.dpToPx(applicationContext, 8)
                            )
                        )
                        rvDetailContactsList.adapter = adapter

                        tvDetailFullName.text = mFullName
                    }
                )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returning true marks every menu item as handled. Only the home (up) button actually does
        // something, which is to close the screen.
        return true
    }
}

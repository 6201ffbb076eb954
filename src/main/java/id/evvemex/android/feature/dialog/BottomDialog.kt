package id.evvemex.android.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import id.evvemex.android.models.DialogModel

/**
 * Single-choice list of [DialogModel] rows (their `value`), the current choice checked. A tap hands the
 * row and the request code given to [setData] to the host's [Listener] (the parent fragment or the
 * activity) and closes the dialog.
 */
class BottomDialog : DialogFragment() {

    interface Listener {
        fun onItemClicked(data: DialogModel, requestCode: Int)
    }

    /**
     * What the next [show] lists. Kept in the arguments, so a dialog restored by the system shows the
     * same rows.
     */
    fun setData(title: String, requestCode: Int = 1, list: List<DialogModel>, selected: DialogModel?) {
        arguments = Bundle().apply {
            putString(ARG_TITLE, title)
            putInt(ARG_REQUEST_CODE, requestCode)
            putSerializable(ARG_LIST, ArrayList(list))
            putSerializable(ARG_SELECTED, selected)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val title = args.getString(ARG_TITLE)
        val requestCode = args.getInt(ARG_REQUEST_CODE, 1)
        val items = (args.getSerializable(ARG_LIST) as? ArrayList<*>)?.filterIsInstance<DialogModel>().orEmpty()
        val selected = args.getSerializable(ARG_SELECTED) as? DialogModel

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setNegativeButton(android.R.string.cancel, null)
        if (items.isEmpty()) {
            builder.setMessage(EMPTY_TEXT)
        } else {
            val labels = items.map { it.value.orEmpty() }.toTypedArray<CharSequence>()
            val checked = if (selected == null) -1 else items.indexOfFirst { it.id == selected.id }
            builder.setSingleChoiceItems(labels, checked) { _, which ->
                listener()?.onItemClicked(items[which], requestCode)
                dismiss()
            }
        }
        return builder.create()
    }

    private fun listener(): Listener? = (parentFragment as? Listener) ?: (activity as? Listener)

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_REQUEST_CODE = "request_code"
        private const val ARG_LIST = "list"
        private const val ARG_SELECTED = "selected"
        private const val EMPTY_TEXT = "Nothing to choose from"

        @JvmStatic
        fun newInstance(): BottomDialog = BottomDialog()
    }
}

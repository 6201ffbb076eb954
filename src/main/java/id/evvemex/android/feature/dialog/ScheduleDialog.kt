package id.evvemex.android.feature.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import id.evvemex.android.models.days.Days

/**
 * The office schedule: one row per [Days] (name, then start - finish). In [MODE_CHOICE] the rows are a
 * single-choice list with the given day checked; otherwise a plain list. A tap hands the day and its
 * position to the host's [Listener] and closes the dialog. The host is the parent fragment, else a
 * fragment of the activity that implements [Listener] (the dialog is shown through the activity's
 * fragment manager), else the activity.
 */
class ScheduleDialog : DialogFragment() {

    interface Listener {
        fun onItemClicked(data: Days, position: Int)
    }

    /** What the next [show] lists; kept in the arguments like [BottomDialog]'s. */
    fun setData(title: String, mode: Int, list: List<Days>, selected: Days?) {
        arguments = Bundle().apply {
            putString(ARG_TITLE, title)
            putInt(ARG_MODE, mode)
            putSerializable(ARG_LIST, ArrayList(list))
            putSerializable(ARG_SELECTED, selected)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val title = args.getString(ARG_TITLE)
        val mode = args.getInt(ARG_MODE, MODE_CHOICE)
        val days = (args.getSerializable(ARG_LIST) as? ArrayList<*>)?.filterIsInstance<Days>().orEmpty()
        val selected = args.getSerializable(ARG_SELECTED) as? Days

        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setNegativeButton(android.R.string.cancel, null)
        if (days.isEmpty()) {
            builder.setMessage(EMPTY_TEXT)
            return builder.create()
        }
        val labels = days.map { label(it) }.toTypedArray<CharSequence>()
        val onTap = { which: Int ->
            listener()?.onItemClicked(days[which], which)
            dismiss()
        }
        if (mode == MODE_CHOICE) {
            val checked = if (selected == null) -1 else days.indexOfFirst { it.id_days == selected.id_days }
            builder.setSingleChoiceItems(labels, checked) { _, which -> onTap(which) }
        } else {
            builder.setItems(labels) { _, which -> onTap(which) }
        }
        return builder.create()
    }

    private fun label(day: Days): String =
        "${day.name_days.orEmpty()}\n${day.start_working.orEmpty()} - ${day.finish_working.orEmpty()}"

    private fun listener(): Listener? {
        (parentFragment as? Listener)?.let { return it }
        val host = activity ?: return null
        host.supportFragmentManager.fragments
            .firstOrNull { it !== this && it is Listener }
            ?.let { return it as Listener }
        return host as? Listener
    }

    companion object {
        /** Rows with a radio mark, the selected day checked. */
        const val MODE_CHOICE = 1

        private const val ARG_TITLE = "title"
        private const val ARG_MODE = "mode"
        private const val ARG_LIST = "list"
        private const val ARG_SELECTED = "selected"
        private const val EMPTY_TEXT = "No schedule yet"

        @JvmStatic
        fun newInstance(): ScheduleDialog = ScheduleDialog()
    }
}

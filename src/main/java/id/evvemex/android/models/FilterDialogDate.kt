package id.evvemex.android.models

import java.io.Serializable

/**
 * One choice of the date filter (a week of a month): [name] is the row's label, [startDate] and
 * [endDate] the first and last day, both `yyyy-MM-dd`. Equal when every field is equal, so a list can
 * mark the selected entry.
 */
data class FilterDialogDate(
    var id: Int = 0,
    var name: String = "",
    var startDate: String = "",
    var endDate: String = ""
) : Serializable

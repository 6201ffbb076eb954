package id.evvemex.android.base

/** Marker of every contract's Presenter. */
interface BasePresenterImpl<V>

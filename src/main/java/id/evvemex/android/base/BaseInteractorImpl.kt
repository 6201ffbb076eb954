package id.evvemex.android.base

/** Marker of every contract's Interactor. */
interface BaseInteractorImpl

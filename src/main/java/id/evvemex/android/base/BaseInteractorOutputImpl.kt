package id.evvemex.android.base

/** Marker of every contract's InteractorOutput. */
interface BaseInteractorOutputImpl

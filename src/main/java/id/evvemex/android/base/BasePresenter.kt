package id.evvemex.android.base

/**
 * Parent of every presenter; each one keeps its own view and context.
 */
open class BasePresenter<V>

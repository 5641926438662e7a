package app.flow

/** A cold flow: runSuspend emits its values into the collector. */
interface Source {
    suspend fun runSuspend(collector: Collector)
}

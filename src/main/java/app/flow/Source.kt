package app.flow

/** A cold flow: collect emits its values into the collector. */
interface Source {
    suspend fun collect(collector: Collector)
}

package app.flow.ops

import app.flow.Collector
import app.flow.internal.FlowAbort

/**
 * transformWhile: each value goes to transform together with the downstream collector; when
 * transform answers anything but true the collection is aborted (FlowAbort owned by this collector).
 */
class PredicateCollector(
    @JvmField val transform: suspend (Any?, Any?) -> Any?,
    @JvmField val downstream: Collector
) : Collector {
    override suspend fun emit(value: Any?) {
        if (transform(downstream, value) != true) {
            throw FlowAbort(this)
        }
    }
}

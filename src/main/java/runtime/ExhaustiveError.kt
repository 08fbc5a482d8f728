package runtime

/** Thrown when a value matches none of the cases a `when` was written for. */
class ExhaustiveError(@JvmField val case: Int) : IllegalStateException("No case matched (when $case)")

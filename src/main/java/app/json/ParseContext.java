package app.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * What a token processor gets and gives back (TokenProcessors): the parser's current state and the
 * values built so far. Immutable; a processor returns a new context.
 */
public final class ParseContext {
    public final ParseState state;
    /**
     * The values built so far, outermost first: the JsonObject / JsonArray containers still open,
     * or the one finished value.
     */
    public final List<Object> values;
    /** The key of the object pair being read (after PASSED_PAIR_KEY); null outside a pair. */
    public final String key;

    /** The context a parse starts from: INIT, nothing built. */
    public static ParseContext initial() {
        return new ParseContext(ParseState.INIT, Collections.emptyList(), null);
    }

    /** The same values and key in another state. */
    public ParseContext withState(ParseState state) {
        return new ParseContext(state, values, key);
    }

    /** The innermost value built so far, or null when there is none. */
    public Object current() {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Override
    public String toString() {
        return "ParseContext(state=" + state + ", values=" + values + ", key=" + key + ")";
    }

    /**
     * The values are copied, so a context never changes after it is made.
     */
    public ParseContext(ParseState state, List<Object> values, String key) {
        super();
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(values, "values");
        this.state = state;
        this.values = Collections.unmodifiableList(new ArrayList<Object>(values));
        this.key = key;
    }
}

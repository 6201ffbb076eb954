/*
 * Maps a parser state and token type to the function that turns the current ParseContext and a
 * token into the next ParseContext.
 */
package app.json;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TokenProcessors {
    public final HashMap<TokenStatus, Function2<ParseContext, Token, ParseContext>> processors;
    public final void register(ParseState status, TokenType tokenType, Function2<? super ParseContext, ? super Token, ParseContext> processor) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(tokenType, "tokenType");
        Intrinsics.checkParameterIsNotNull(processor, "processor");
        // A second registration for the same state and token type replaces the first, because
        // HashMap.put overwrites; the cast only narrows generic bounds and is not checked at run
        // time.
        processors.put(new TokenStatus(status, tokenType), (Function2<ParseContext, Token, ParseContext>) processor);
    }
    public TokenProcessors() {
        super();
        this.processors = new HashMap<TokenStatus, Function2<ParseContext, Token, ParseContext>>();
    }
}

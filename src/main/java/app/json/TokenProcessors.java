package app.json;

import h.j.a.p;

import java.util.HashMap;

public final class TokenProcessors {
    /**
     * One processor per (state, token type) pair; registering the same pair again replaces the
     * earlier processor.
     */
    public final HashMap<TokenStatus, p<ParseContext, Token, ParseContext>> processors;
    public final void register(ParseState status, TokenType tokenType, p<? super ParseContext, ? super Token, ParseContext> processor) {
        h.j.b.g_2.f(status, "status");
        h.j.b.g_2.f(tokenType, "tokenType");
        h.j.b.g_2.f(processor, "processor");
        // The cast narrows the wildcard processor type so it can be stored in the map.
        processors.put(new TokenStatus(status, tokenType), (p<ParseContext, Token, ParseContext>) processor);
    }
    public TokenProcessors() {
        super();
        this.processors = new HashMap<TokenStatus, p<ParseContext, Token, ParseContext>>();
    }
}

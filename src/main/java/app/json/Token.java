/*
 * Holds one token as a TokenType plus an optional payload, which toString appends in parentheses.
 */
package app.json;

import kotlin.jvm.internal.Intrinsics;

public final class Token {
    public final TokenType type;
    public final Object value;
    @Override
    public String toString() {
        // With a null value the text is just the type name, e.g. COMMA; a value of 5 gives VALUE
        // (5).
        String suffix = "";
        if (value != null) {
            suffix = " (" + value + ")";
        }
        return type.toString() + suffix;
    }
    public Token(TokenType tokenType, Object value) {
        super();
        Intrinsics.checkParameterIsNotNull(tokenType, "tokenType");
        this.type = tokenType;
        this.value = value;
    }
}

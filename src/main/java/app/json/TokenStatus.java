/*
 * Composite map key pairing a ParseState with a TokenType, equal to another key exactly when both
 * parts match.
 */
package app.json;

import kotlin.jvm.internal.Intrinsics;

public final class TokenStatus {
    public final ParseState status;
    public final TokenType tokenType;
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TokenStatus) {
                final TokenStatus key = (TokenStatus) other;
                // Two separately built keys with the same state and type are equal, which lets a
                // newly built key find a registered entry.
                if (Intrinsics.areEqual(status, key.status) && Intrinsics.areEqual(tokenType, key.tokenType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    public int hashCode() {
        // Hash is 31 times the state's hash plus the type's hash, consistent with equals; e.g.
        // part hashes 2 and 5 give 31*2+5 = 67.
        int result = (status != null) ? status.hashCode() : 0;
        result = (31 * result) + ((tokenType) != null ? tokenType.hashCode() : 0);
        return result;
    }
    public String toString() {
        return "TokenStatus(status=" + status + ", tokenType=" + tokenType + ")";
    }
    public TokenStatus(ParseState status, TokenType tokenType) {
        super();
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(tokenType, "tokenType");
        this.status = status;
        this.tokenType = tokenType;
    }
}

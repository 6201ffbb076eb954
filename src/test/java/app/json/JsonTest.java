/*
 * Plain JUnit tests of the JSON wrappers and of the processor table that drives a parse.
 * JsonObject and JsonArray are checked to write into the map or list they wrap and to compare by
 * contents. The second test fills a TokenProcessors table keyed by parse state and token type,
 * then carries a ParseContext through three tokens by looking up each step's processor, as a
 * parser loop would, ending with a JsonObject holding one pair.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

/** The JSON wrappers, the processor table and the context a parse carries from one processor to the next. */
public class JsonTest {

    @Test
    public void wrappersForwardToWhatTheyWrapAndCompareByContents() {
        Map<String, Object> map = new HashMap<>();
        JsonObject object = new JsonObject(map);
        // Both put and putValue write through, so the wrapped map sees name.
        object.put("name", "Dewi");
        object.putValue("age", 30);
        assertEquals("Dewi", map.get("name"));
        // A key that is not a string, here the Integer 1, finds nothing: get and remove give null
        // and containsKey false.
        assertNull(object.get(1));
        assertFalse(object.containsKey(1));
        assertNull(object.remove(1));
        // A copy of the map makes an equal object, so equality goes by contents, not by the map
        // instance.
        assertEquals(object, new JsonObject(new HashMap<>(map)));

        List<Object> list = new ArrayList<>();
        JsonArray<Object> array = new JsonArray<>(list);
        array.add(object);
        // Inserting at 0 shifts the object to index 1 of the wrapped list.
        array.add(0, "first");
        assertEquals(Arrays.asList("first", object), list);
        assertEquals(array, new JsonArray<>(Arrays.asList("first", object)));
        assertNotEquals(array, new JsonArray<>(Arrays.asList("first")));
        assertEquals(Arrays.asList("first", object), Arrays.asList(array.toArray()));
    }

    @Test
    public void processorsKeyedByStateAndTokenTypeCarryTheContext() {
        TokenProcessors table = new TokenProcessors();
        Function2<ParseContext, Token, ParseContext> open = (c, t) ->
                new ParseContext(ParseState.IN_OBJECT, Arrays.asList(new JsonObject(new HashMap<>())), null);
        table.register(ParseState.INIT, TokenType.LEFT_BRACE, (c, t) -> c);
        // Registering the same state and token type again replaces the earlier processor, so the
        // table holds three entries and INIT with LEFT_BRACE maps to open.
        table.register(ParseState.INIT, TokenType.LEFT_BRACE, open);
        table.register(ParseState.IN_OBJECT, TokenType.VALUE, (c, t) -> new ParseContext(ParseState.PASSED_PAIR_KEY, c.values, (String) t.value));
        table.register(ParseState.PASSED_PAIR_KEY, TokenType.VALUE, (c, t) -> {
            ((JsonObject) c.current()).putValue(c.key, t.value);
            return new ParseContext(ParseState.IN_OBJECT, c.values, null);
        });
        assertEquals(3, table.processors.size());
        assertSame(open, table.processors.get(new TokenStatus(ParseState.INIT, TokenType.LEFT_BRACE)));

        ParseContext context = ParseContext.initial();
        for (Token token : Arrays.asList(new Token(TokenType.LEFT_BRACE, null), new Token(TokenType.VALUE, "name"),
                new Token(TokenType.VALUE, "Rudi"))) {
            // Each step takes the processor for the current state and the token's type: INIT with
            // a left brace opens an object (IN_OBJECT), VALUE name becomes the key
            // (PASSED_PAIR_KEY), VALUE Rudi stores name=Rudi and returns to IN_OBJECT.
            context = table.processors.get(new TokenStatus(context.state, token.type)).invoke(context, token);
        }
        assertEquals(ParseState.IN_OBJECT, context.state);
        // withState changes only the state; the values, and so the filled object, carry over.
        ParseContext end = context.withState(ParseState.EOF);
        assertEquals("EOF Rudi", end.state + " " + ((JsonObject) end.current()).get("name"));
    }
}

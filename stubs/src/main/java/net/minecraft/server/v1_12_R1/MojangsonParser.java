// Stand-in for the server internal net.minecraft.server.v1_12_R1.MojangsonParser: reads SNBT text (compounds, lists, strings).
package net.minecraft.server.v1_12_R1;

public class MojangsonParser {
    private final String text;
    private int pos;

    private MojangsonParser(String text) { this.text = text; }

    public static NBTTagCompound parse(String text) throws MojangsonParseException {
        MojangsonParser parser = new MojangsonParser(text);
        NBTTagCompound compound = parser.compound();
        parser.skip();
        if (parser.pos != text.length()) throw parser.error("Trailing data found");
        return compound;
    }

    private MojangsonParseException error(String message) {
        return new MojangsonParseException(message + " at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
    }

    private void skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    private char peek() throws MojangsonParseException {
        skip();
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) throws MojangsonParseException {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private NBTTagCompound compound() throws MojangsonParseException {
        expect('{');
        NBTTagCompound compound = new NBTTagCompound();
        if (peek() == '}') {
            pos++;
            return compound;
        }
        while (true) {
            String key = plain();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            compound.set(key, value());
            if (peek() == ',') {
                pos++;
                continue;
            }
            expect('}');
            return compound;
        }
    }

    private NBTBase value() throws MojangsonParseException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"') return new NBTTagString(quoted());
        // Numbers, bare words and typed arrays such as [I;1,2] are rejected here, while the
        // server's parser reads them as number, string and array tags.
        throw error("Expected value");
    }

    private NBTBase list() throws MojangsonParseException {
        expect('[');
        NBTTagList list = new NBTTagList();
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            list.add(value());
            if (peek() == ',') {
                pos++;
                continue;
            }
            expect(']');
            return list;
        }
    }

    /**
     * A backslash is kept as an ordinary character here, so an escaped quote ends the string,
     * whereas the server's parser reads backslash escapes.
     */
    private String quoted() throws MojangsonParseException {
        pos++;
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') return out.toString();
            out.append(c);
        }
        throw error("Unterminated string");
    }

    private String plain() {
        skip();
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+') pos++;
            else break;
        }
        return text.substring(start, pos);
    }
}

// Stand-in for the server internal net.minecraft.server.v1_12_R1.MojangsonParser: reads SNBT text (compounds, lists, strings, numbers).
package net.minecraft.server.v1_12_R1;

import java.util.regex.Pattern;

public class MojangsonParser {
    private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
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
            String key = peek() == '"' || peek() == '\'' ? quoted() : plain();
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
        if (c == '"' || c == '\'') return new NBTTagString(quoted());
        String word = plain();
        if (word.isEmpty()) throw error("Expected value");
        return typed(word);
    }

    private NBTBase list() throws MojangsonParseException {
        expect('[');
        // Typed arrays such as [I;1,2] are read as lists of their numbers.
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(text.charAt(pos)) >= 0) pos += 2;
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

    private String quoted() throws MojangsonParseException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) out.append(text.charAt(pos++));
            else if (c == quote) return out.toString();
            else out.append(c);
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

    private static NBTBase typed(String s) {
        try {
            if (FLOAT.matcher(s).matches()) return new NBTTagFloat(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return new NBTTagByte(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return new NBTTagLong(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return new NBTTagShort(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return new NBTTagInt(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_NO_SUFFIX.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s));
            if ("true".equalsIgnoreCase(s)) return new NBTTagByte((byte) 1);
            if ("false".equalsIgnoreCase(s)) return new NBTTagByte((byte) 0);
        } catch (NumberFormatException e) {
            // out of range: kept as text, as the real parser does
        }
        return new NBTTagString(s);
    }
}

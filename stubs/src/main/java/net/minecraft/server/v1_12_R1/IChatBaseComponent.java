// Stand-in for the server internal net.minecraft.server.v1_12_R1.IChatBaseComponent (chat text) and its JSON ChatSerializer.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface IChatBaseComponent {
    String toPlainText();

    class ChatSerializer {
        /** Reads chat JSON: a string, an object with "text" and "extra", or a list of those. */
        public static IChatBaseComponent a(String json) {
            if (json == null) return null;
            Reader reader = new Reader(json);
            // Chat is flattened to plain text here, so styles, colours, click and hover events and
            // translation arguments are dropped, and a translate key is kept as its raw key; the
            // server's serializer builds a full styled component tree instead.
            return new ChatComponentText(flatten(reader.value()));
        }

        /**
         * Writes only the plain text as a single text object, so style and sibling structure are
         * lost, whereas the server's serializer writes the whole component.
         */
        public static String a(IChatBaseComponent component) {
            String text = component.toPlainText().replace("\\", "\\\\").replace("\"", "\\\"");
            return "{\"text\":\"" + text + "\"}";
        }

        private static String flatten(Object value) {
            if (value instanceof String) return (String) value;
            StringBuilder out = new StringBuilder();
            if (value instanceof List) {
                for (Object part : (List<?>) value) out.append(flatten(part));
            } else if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                if (map.get("text") != null) out.append(map.get("text"));
                else if (map.get("translate") != null) out.append(map.get("translate"));
                if (map.get("extra") != null) out.append(flatten(map.get("extra")));
            } else if (value != null) {
                out.append(value);
            }
            return out.toString();
        }

        /** A small JSON reader (objects, arrays, strings, numbers, true/false/null). */
        private static final class Reader {
            private final String s;
            private int i;

            Reader(String s) { this.s = s; }

            private char next() {
                while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
                if (i >= s.length()) throw new IllegalArgumentException("Bad chat JSON: " + s);
                return s.charAt(i);
            }

            Object value() {
                char c = next();
                if (c == '{') {
                    i++;
                    Map<String, Object> map = new LinkedHashMap<String, Object>();
                    if (next() == '}') { i++; return map; }
                    while (true) {
                        String key = (String) value();
                        if (next() != ':') throw new IllegalArgumentException("Bad chat JSON: " + s);
                        i++;
                        map.put(key, value());
                        char d = next();
                        i++;
                        if (d == '}') return map;
                    }
                }
                if (c == '[') {
                    i++;
                    List<Object> list = new ArrayList<Object>();
                    if (next() == ']') { i++; return list; }
                    while (true) {
                        list.add(value());
                        char d = next();
                        i++;
                        if (d == ']') return list;
                    }
                }
                if (c == '"') {
                    i++;
                    StringBuilder out = new StringBuilder();
                    while (s.charAt(i) != '"') {
                        char ch = s.charAt(i++);
                        if (ch != '\\') { out.append(ch); continue; }
                        char e = s.charAt(i++);
                        if (e == 'n') out.append('\n');
                        else if (e == 't') out.append('\t');
                        else if (e == 'u') { out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                        else out.append(e);
                    }
                    i++;
                    return out.toString();
                }
                int start = i;
                while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
                String word = s.substring(start, i);
                return "null".equals(word) ? null : word;
            }
        }
    }
}

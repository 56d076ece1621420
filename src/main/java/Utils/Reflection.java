package Utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Versioned access to the server internals. The version token (e.g. "v1_12_R1") is the fourth
 * part of the running server's package, so the same code works on every 1.8-1.12 server.
 */
public class Reflection {

	private static String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];

	/**
	 * "net.minecraft.server.v1_12_R1." with the trailing dot.
	 */
	public static String getNMSVersion() {
		return "net.minecraft.server." + version + ".";
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return Class.forName(getNMSVersion() + name);
	}

	public static Class<?> getCraftClass(String name) throws ClassNotFoundException {
		return Class.forName("org.bukkit.craftbukkit." + version + "." + name);
	}

	public static Object getValue(Object object, String name) throws Exception {
		return getField(findField(object.getClass(), name)).get(object);
	}

	/**
	 * Also sets private fields; a boxed value is unboxed into a primitive field.
	 */
	public static void setValue(Object object, String name, Object value) throws Exception {
		getField(findField(object.getClass(), name)).set(object, value);
	}

	public static Field getField(Field field) {
		field.setAccessible(true);
		return field;
	}

	/**
	 * The method of that exact signature, declared on the object's class or a superclass.
	 */
	public static Method getMethod(Object object, String name, Class<?>... parameterTypes) throws Exception {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Method method = type.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * "fqcn.CONSTANT", split at the last dot.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Enum getEnum(String path) throws ClassNotFoundException {
		int dot = path.lastIndexOf('.');
		return Enum.valueOf((Class<Enum>) Class.forName(path.substring(0, dot)), path.substring(dot + 1));
	}

	/**
	 * Calls the first method of that name, inherited ones included, whose parameters take the
	 * arguments; boxed arguments match primitive parameters.
	 */
	public static Object callMethod(Object object, String name, Object... args) throws Exception {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				Class<?>[] parameters = method.getParameterTypes();
				if (!method.getName().equals(name) || parameters.length != args.length) {
					continue;
				}
				boolean matches = true;
				for (int i = 0; i < args.length; i++) {
					if (args[i] == null ? parameters[i].isPrimitive() : !MethodType.methodType(parameters[i]).wrap().returnType().isInstance(args[i])) {
						matches = false;
					}
				}
				if (matches) {
					method.setAccessible(true);
					return method.invoke(object, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Sends an NMS packet to the player's connection.
	 */
	public static void sendPacket(Player player, Object packet) throws Exception {
		Object connection = getValue(getCraftClass("entity.CraftPlayer").getMethod("getHandle").invoke(player), "playerConnection");
		getMethod(connection, "sendPacket", getNMSClass("Packet")).invoke(connection, packet);
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		for (; type != null; type = type.getSuperclass()) {
			try {
				return type.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}

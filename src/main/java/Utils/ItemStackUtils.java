/*
 * Builds item stacks: named items, items with lore, written books, dyed leather, flagged and
 * enchanted items, player heads and items with string NBT tags. Meta edits go through ItemMeta.
 * Tag edits copy the Bukkit stack into a server stack, change its compound and copy it back, using
 * the Method handles that loadUtils stores in static fields. Until loadUtils has run those handles
 * are null, so the tag methods fail into their catch and fall back to the untagged item, or to
 * null for getNBTString.
 */
package Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Item builders. Custom tags have no Bukkit API on 1.12, so they go through the server's NBT.
 */
@SuppressWarnings("deprecation")
public class ItemStackUtils {

	// key:"value" pairs of an SNBT text; \" and \\ are escapes inside the value
	private static final Pattern STRING_TAG = Pattern.compile("(\\w+):\"((?:[^\"\\\\]|\\\\.)*)\"");

	/**
	 * Set in order inside one try; if one lookup fails, the ones after it stay null.
	 */
	private static Method asNMSCopy, asBukkitCopy, getTag, setTag, setString, getString, hasKey, set, getCompound, parse;
	private static Constructor<?> newCompound;

	/**
	 * Resolves the reflection handles; called once in onEnable before any item is built.
	 */
	public static void loadUtils() {
		try {
			Class<?> craftItemStack = Reflection.getCraftClass("inventory.CraftItemStack");
			Class<?> nmsItemStack = Reflection.getNMSClass("ItemStack");
			Class<?> compound = Reflection.getNMSClass("NBTTagCompound");
			asNMSCopy = craftItemStack.getMethod("asNMSCopy", ItemStack.class);
			// Both conversions copy, so every tag method returns a new stack and leaves its
			// argument untouched.
			asBukkitCopy = craftItemStack.getMethod("asBukkitCopy", nmsItemStack);
			getTag = nmsItemStack.getMethod("getTag");
			setTag = nmsItemStack.getMethod("setTag", compound);
			setString = compound.getMethod("setString", String.class, String.class);
			getString = compound.getMethod("getString", String.class);
			hasKey = compound.getMethod("hasKey", String.class);
			set = compound.getMethod("set", String.class, Reflection.getNMSClass("NBTBase"));
			getCompound = compound.getMethod("getCompound", String.class);
			parse = Reflection.getNMSClass("MojangsonParser").getMethod("parse", String.class);
			newCompound = compound.getConstructor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ItemStack getItem(Material material, int amount, int data, String name) {
		// Data becomes the stack's damage value, e.g. 3 on SKULL_ITEM for a player head.
		ItemStack itemStack = new ItemStack(material, amount, (short) data);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	public static ItemStack getItem(Material material, int amount, int data, String name, List<String> lore) {
		ItemStack itemStack = getItem(material, amount, data, name);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setLore(lore);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	/**
	 * The item with every string tag of the SNBT text (e.g. {Path:"Lobby"}) added to its tag.
	 */
	public static ItemStack getNBTItem(Material material, int amount, int data, String name, String nbt, List<String> lore) {
		ItemStack itemStack = getItem(material, amount, data, name, lore);
		try {
			Object nmsItem = asNMSCopy.invoke(null, itemStack);
			// Keeping the existing tag preserves the display name and lore set by getItem.
			Object tag = tagOf(nmsItem);
			Matcher matcher = STRING_TAG.matcher(nbt);
			while (matcher.find()) {
				// Only quoted string values are taken; numbers and nested values are skipped. E.g.
				// {Path:"Lobby",Msg:"a \"b\""} sets Path to Lobby and Msg to a "b", with the
				// replaceAll dropping each escaping backslash.
				setString.invoke(tag, matcher.group(1), matcher.group(2).replaceAll("\\\\(.)", "$1"));
			}
			// Needed when tagOf made a new compound, which the item does not hold yet.
			setTag.invoke(nmsItem, tag);
			return (ItemStack) asBukkitCopy.invoke(null, nmsItem);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback keeps name and lore but has no tags.
			return itemStack;
		}
	}

	/**
	 * The string tag of that key, or null when the item has none.
	 */
	public static String getNBTString(ItemStack itemStack, String key) {
		try {
			Object tag = getTag.invoke(asNMSCopy.invoke(null, itemStack));
			// Checking hasKey first makes an absent key, or an item with no tag, return null.
			if (tag == null || !(Boolean) hasKey.invoke(tag, key)) {
				return null;
			}
			return (String) getString.invoke(tag, key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A player head: from a base64 skin texture value, or from a player name (16 characters at
	 * most). The profile id is derived from the value, so equal inputs give equal items.
	 */
	public static ItemStack getTexturedItem(int amount, String name, String texture) {
		ItemStack itemStack = getItem(Material.SKULL_ITEM, amount, 3, name);
		// Sixteen characters or fewer count as a player name; anything longer counts as a texture
		// value.
		if (texture.length() <= 16) {
			SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
			skullMeta.setOwner(texture);
			itemStack.setItemMeta(skullMeta);
			return itemStack;
		}
		try {
			Object nmsItem = asNMSCopy.invoke(null, itemStack);
			Object tag = tagOf(nmsItem);
			// The texture goes into the SNBT unescaped; base64 has no quote or backslash, so it
			// stays inside its quotes. getBytes with UTF-8 declares a checked exception, which is
			// also caught below.
			Object skull = parse.invoke(null, "{SkullOwner:{Id:\"" + UUID.nameUUIDFromBytes(texture.getBytes("UTF-8"))
					+ "\",Properties:{textures:[{Value:\"" + texture + "\"}]}}}");
			// Only the parsed SkullOwner child is copied, so the item's other tags stay.
			set.invoke(tag, "SkullOwner", getCompound.invoke(skull, "SkullOwner"));
			setTag.invoke(nmsItem, tag);
			return (ItemStack) asBukkitCopy.invoke(null, nmsItem);
		} catch (Exception e) {
			e.printStackTrace();
			return itemStack;
		}
	}

	public static ItemStack getBookItem(String name, String title, String author, List<String> lore, List<String> pages) {
		ItemStack itemStack = getItem(Material.WRITTEN_BOOK, 1, 0, name, lore);
		BookMeta bookMeta = (BookMeta) itemStack.getItemMeta();
		bookMeta.setTitle(title);
		bookMeta.setAuthor(author);
		bookMeta.setPages(pages);
		itemStack.setItemMeta(bookMeta);
		return itemStack;
	}

	public static ItemStack colorize(ItemStack itemStack, Color color) {
		// The cast holds only for leather armour; any other item throws ClassCastException here.
		LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemStack.getItemMeta();
		leatherArmorMeta.setColor(color);
		itemStack.setItemMeta(leatherArmorMeta);
		return itemStack;
	}

	public static ItemStack addItemFlags(ItemStack itemStack, ItemFlag... itemFlags) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.addItemFlags(itemFlags);
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}

	public static ItemStack enchant(ItemStack itemStack, Enchantment enchantment, int level) {
		// Unsafe adding accepts levels above the normal maximum and enchantments the item type
		// does not normally take.
		itemStack.addUnsafeEnchantment(enchantment, level);
		return itemStack;
	}

	// the item's tag, or a new empty one
	private static Object tagOf(Object nmsItem) throws Exception {
		Object tag = getTag.invoke(nmsItem);
		return tag != null ? tag : newCompound.newInstance();
	}
}

/*
 * Describes one weapon's stats, builds its item lore from configuration templates, and turns it
 * into a tagged ItemStack, which getWeapon can later turn back into a Weapon. Callers chain the
 * setters and should set every stat before setLores or updateLores, because the lore text is built
 * from the stat values at that moment. getItemStack caches the stack it first builds, so stat or
 * lore changes made after that call do not reach the item. The base and ultimate stat pairs are
 * stored together, and the ultimate flag picks which set names and sizes the item.
 */
package Weapons;

import Utils.ItemStackUtils;

import Zombies.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class Weapon {

    /**
     * Also serves as a path segment, "Weapon.<name>.Lores", in updateLores, and is written to the
     * WeaponName tag.
     */
    private String weaponName;
    /**
     * Held with '&' colour codes already translated; it names the item only when ultimate is
     * false.
     */
    private String displayName;
    private Material material;
    /**
     * Together with ultimateDamage, this decides the item's form: only when both are above zero do
     * the lore stat block and the weapon tags appear.
     */
    private double damage;
    private int ammo;
    private int clipAmmo;
    private double fireRate;
    private double reload;
    /**
     * The ultimate values are the upgraded stats, shown beside the base values in the lore and
     * used for stack size when ultimate is true.
     */
    private double ultimateDamage;
    private int ultimateAmmo;
    private int ultimateClipAmmo;
    private double ultimateFireRate;
    private double ultimateReload;
    private String hitSound;
    private String shootSound;
    private String particle;
    /**
     * Stays null until setLores runs and is passed unchanged into the item built by getItemStack.
     */
    private List<String> lores;
    /**
     * Caches the result of the first getItemStack call; nothing in this class clears it.
     */
    private ItemStack itemStack;
    private boolean quavaVan;
    private boolean ultimate;
    private String ultimateDisplayName;

    public Weapon setUltimateDisplayName(String ultimateDisplayName) {
        // A null argument keeps the previous value, so a missing UltimateDisplayName tag in
        // getWeapon leaves the field null instead of throwing.
        if (ultimateDisplayName == null)
            return this;
        // Converts '&' codes into the colour codes the client shows, so "&cGun" becomes "Gun"
        // drawn in red.
        this.ultimateDisplayName = ChatColor.translateAlternateColorCodes('&',
                ultimateDisplayName);
        return this;
    }

    public Weapon setUltimate(boolean ultimate) {
        this.ultimate = ultimate;
        return this;
    }

    public Weapon setQuavaVan(boolean quavaVan) {
        this.quavaVan = quavaVan;
        return this;
    }

    public Weapon setWeaponName(String weaponName) {
        this.weaponName = weaponName;
        return this;
    }

    public Weapon setDisplayName(String displayName) {
        if (displayName == null)
            return this;
        this.displayName = ChatColor.translateAlternateColorCodes('&',
                displayName);
        return this;
    }

    public Weapon setMaterial(Material material) {
        this.material = material;
        return this;
    }

    public Weapon setDamage(double damage) {
        this.damage = damage;
        return this;
    }

    public Weapon setAmmo(int ammo) {
        this.ammo = ammo;
        return this;
    }

    public Weapon setClipAmmo(int clipAmmo) {
        this.clipAmmo = clipAmmo;
        return this;
    }

    public Weapon setFireRate(double fireRate) {
        this.fireRate = fireRate;
        return this;
    }

    public Weapon setReload(double reload) {
        this.reload = reload;
        return this;
    }

    public Weapon setUltimateDamage(double ultimateDamage) {
        this.ultimateDamage = ultimateDamage;
        return this;
    }

    public Weapon setUltimateAmmo(int ultimateAmmo) {
        this.ultimateAmmo = ultimateAmmo;
        return this;
    }

    public Weapon setUltimateClipAmmo(int ultimateClipAmmo) {
        this.ultimateClipAmmo = ultimateClipAmmo;
        return this;
    }

    public Weapon setUltimateFireRate(double ultimateFireRate) {
        this.ultimateFireRate = ultimateFireRate;
        return this;
    }

    public Weapon setUltimateReload(double ultimateReload) {
        this.ultimateReload = ultimateReload;
        return this;
    }

    public Weapon setHitSound(String hitSound) {
        this.hitSound = hitSound;
        return this;
    }

    public Weapon setShootSound(String shootSound) {
        this.shootSound = shootSound;
        return this;
    }

    public Weapon setParticle(String particle) {
        this.particle = particle;
        return this;
    }

    public String getWeaponName() {
        return weaponName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Material getMaterial() {
        return material;
    }

    public double getDamage() {
        return this.damage;
    }

    public int getAmmo() {
        return ammo;
    }

    public int getClipAmmo() {
        return clipAmmo;
    }

    public double getFireRate() {
        return fireRate;
    }

    public double getReload() {
        return reload;
    }

    public double getUltimateDamage() {
        return ultimateDamage;
    }

    public int getUltimateAmmo() {
        return ultimateAmmo;
    }

    public int getUltimateClipAmmo() {
        return ultimateClipAmmo;
    }

    public double getUltimateFireRate() {
        return ultimateFireRate;
    }

    public double getUltimateReload() {
        return ultimateReload;
    }

    public String getHitSound() {
        return hitSound;
    }

    public String getShootSound() {
        return shootSound;
    }

    public String getParticle() {
        return particle;
    }

    public boolean isQuavaVan() {
        return quavaVan;
    }

    public boolean isUltimate() {
        return ultimate;
    }

    public String getUltimateDisplayName() {
        return ultimateDisplayName;
    }

    /**
     * Reads the lore lines from the plugin's configuration wrapper, not from getConfig(), which
     * supplies the stat templates; Bukkit returns an empty list for a missing path.
     */
    public Weapon updateLores() {
        setLores(Main.getInstance().getConfiguration().getFileConfiguration()
                .getStringList("Weapon." + weaponName + ".Lores"));
        return this;
    }

    public Weapon setLores(List<String> loreList) {
        List<String> list = new ArrayList<>();
        // loreList must not be null, because it is iterated directly.
        for (String s : loreList)
            list.add(ChatColor.translateAlternateColorCodes('&', s));

        // Uses the same test as getItemStack, so items with no weapon tags get only the translated
        // lore lines and no stat block.
        if (damage > 0 && ultimateDamage > 0) {
            list.add("");
            if (ultimate) {

                // For each stat, a differing ultimate value selects the UltimateWeaponBuilder
                // template with both values; for example damage 5.0 and ultimateDamage 8.0 give
                // %oldDamageValue% "5.0" and %damageValue% "8.0", while equal values fall back to
                // the plain WeaponBuilder line.
                if (ultimateDamage != damage) {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("UltimateWeaponBuilder.Damage")
                            .replace("%oldDamageValue%", String.valueOf(damage))
                            .replace("%damageValue%", String.valueOf(ultimateDamage))));
                } else {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Damage")
                            .replace("%damageValue%", String.valueOf(damage))));
                }

                // Ammo values are ints, so 120 against 120 uses the plain line and 120 against 180
                // uses the ultimate line.
                if (ultimateAmmo != ammo) {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("UltimateWeaponBuilder.Ammo")
                            .replace("%oldAmmoValue%", String.valueOf(ammo))
                            .replace("%ammoValue%", String.valueOf(ultimateAmmo))));
                } else {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Ammo")
                            .replace("%ammoValue%", String.valueOf(ammo))));
                }

                if (ultimateClipAmmo != clipAmmo) {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("UltimateWeaponBuilder.ClipAmmo")
                            .replace("%oldClipAmmoValue%", String.valueOf(clipAmmo))
                            .replace("%clipAmmoValue%", String.valueOf(ultimateClipAmmo))));
                } else {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.ClipAmmo")
                            .replace("%clipAmmoValue%", String.valueOf(clipAmmo))));
                }

                // Doubles are compared with !=, so only exactly equal rates, such as 0.5 and 0.5,
                // use the plain line.
                if (ultimateFireRate != fireRate) {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("UltimateWeaponBuilder.FireRate")
                            .replace("%oldFireRateValue%", String.valueOf(fireRate))
                            .replace("%fireRateValue%", String.valueOf(ultimateFireRate))));
                } else {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.FireRate")
                            .replace("%fireRateValue%", String.valueOf(fireRate))));
                }

                if (ultimateReload != reload) {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("UltimateWeaponBuilder.Reload")
                            .replace("%oldReloadValue%", String.valueOf(reload))
                            .replace("%reloadValue%", String.valueOf(ultimateReload))));
                } else {
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Reload")
                            .replace("%reloadValue%", String.valueOf(reload))));
                }

            } else {
                    // A non-ultimate weapon lists only its base stats, in the same order as the
                    // ultimate branch: damage, ammo, clip ammo, fire rate and reload.
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Damage")
                            .replace("%damageValue%", String.valueOf(damage))));
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Ammo")
                            .replace("%ammoValue%", String.valueOf(ammo))));
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.ClipAmmo")
                            .replace("%clipAmmoValue%", String.valueOf(clipAmmo))));
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.FireRate")
                            .replace("%fireRateValue%", String.valueOf(fireRate))));
                    list.add(ChatColor.translateAlternateColorCodes('&', Main
                            .getInstance().getConfig().getString("WeaponBuilder.Reload")
                            .replace("%reloadValue%", String.valueOf(reload))));

            }

            // A second blank line separates the stats from the footer lines, which come from the
            // ultimate or normal template list according to the flag.
            list.add("");

            for (String s : (ultimate ? Main
                    .getInstance().getConfig().getStringList("UltimateWeaponBuilder.Lores") : Main
                    .getInstance().getConfig().getStringList("WeaponBuilder.Lores")))
                list.add(ChatColor.translateAlternateColorCodes('&', s));

        }

        // Replaces the whole list but does not touch a cached itemStack.
        lores = list;
        return this;
    }

    /**
     * Later calls return the same cached instance, so the item keeps the stats and lore present at
     * the first call.
     */
    public ItemStack getItemStack() {
        if (itemStack != null)
            return itemStack;

        if (damage > 0 && ultimateDamage > 0) {
            if (ultimate) {
                // Ultimate form: stack size is ultimateClipAmmo, the name is ultimateDisplayName,
                // and every stat is written as a quoted string tag for getWeapon to read back;
                // Durability 1 is added while HIDE_ENCHANTS keeps its line from showing.
                itemStack = ItemStackUtils.enchant(ItemStackUtils.addItemFlags(ItemStackUtils.getNBTItem(material,ultimateClipAmmo,0,ultimateDisplayName,"{WeaponDamage:\"" + getDamage() + '"' + ",UltimateWeaponDamage:" + '"' + getUltimateDamage() + '"'  + ",WeaponName:" + '"' + weaponName + '"' + ",WeaponAmmo:" + '"' + getAmmo() + '"'  + ",UltimateWeaponAmmo:" + '"' + getUltimateAmmo() + '"'  + ",WeaponClipAmmo:" + '"' + getClipAmmo() + '"'  + ",UltimateWeaponClipAmmo:" + '"' + getUltimateClipAmmo() + '"' + ",WeaponFireRate:" + '"' + getFireRate() + '"' + ",UltimateWeaponFireRate:" + '"' + getUltimateFireRate() + '"' + ",WeaponReload:" + '"' + getReload() + '"' + ",UltimateWeaponReload:" + '"' + getUltimateReload() + '"' + ",WeaponHitSound:" + '"' + hitSound + '"' + ",WeaponShootSound:" + '"' + shootSound + '"' + ",WeaponParticle:" + '"' + particle + '"' + ",QuavaVan:" + '"' + quavaVan + '"' + ",Ultimate:" + '"' + ultimate + '"' + ",UltimateDisplayName:" + '"' + ultimateDisplayName + '"' + "}",lores),ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS),Enchantment.DURABILITY,1);
            } else {
                // Non-ultimate form writes the same tag set, so getWeapon reads both forms alike,
                // but sizes the stack by clipAmmo, uses displayName, hides only attributes and
                // adds no enchantment.
                itemStack = ItemStackUtils.addItemFlags(ItemStackUtils.getNBTItem(material,clipAmmo,0,displayName,"{WeaponDamage:\"" + getDamage() + '"' + ",UltimateWeaponDamage:" + '"' + getUltimateDamage() + '"'  + ",WeaponName:" + '"' + weaponName + '"' + ",WeaponAmmo:" + '"' + getAmmo() + '"'  + ",UltimateWeaponAmmo:" + '"' + getUltimateAmmo() + '"'  + ",WeaponClipAmmo:" + '"' + getClipAmmo() + '"'  + ",UltimateWeaponClipAmmo:" + '"' + getUltimateClipAmmo() + '"' + ",WeaponFireRate:" + '"' + getFireRate() + '"' + ",UltimateWeaponFireRate:" + '"' + getUltimateFireRate() + '"' + ",WeaponReload:" + '"' + getReload() + '"' + ",UltimateWeaponReload:" + '"' + getUltimateReload() + '"' + ",WeaponHitSound:" + '"' + hitSound + '"' + ",WeaponShootSound:" + '"' + shootSound + '"' + ",WeaponParticle:" + '"' + particle + '"' + ",QuavaVan:" + '"' + quavaVan + '"' + ",Ultimate:" + '"' + ultimate + '"' + ",UltimateDisplayName:" + '"' + ultimateDisplayName + '"' + "}",lores),ItemFlag.HIDE_ATTRIBUTES);
            }

        } else {
            // The plain item has a stack size of 1 and only an ItemDamage tag; lacking
            // WeaponDamage, getWeapon returns null for it.
            itemStack = ItemStackUtils.getNBTItem(material, 1, 0, displayName, "{ItemDamage:\"6.0\"}",lores);
        }
        return itemStack;
    }

    public static Weapon getWeapon(final ItemStack itemStack) {
        if (itemStack == null)
            return null;
        String weaponDamage = ItemStackUtils.getNBTString(itemStack, "WeaponDamage");
        String ultimateWeaponDamage = ItemStackUtils.getNBTString(itemStack, "UltimateWeaponDamage");
        // Both damage tags must be present; any other item is not treated as a weapon.
        if (weaponDamage == null || ultimateWeaponDamage == null)
            return null;
        String weaponName = ItemStackUtils.getNBTString(itemStack, "WeaponName");
        String weaponAmmo = ItemStackUtils.getNBTString(itemStack, "WeaponAmmo");
        String weaponClipAmmo = ItemStackUtils.getNBTString(itemStack, "WeaponClipAmmo");
        String weaponFireRate = ItemStackUtils.getNBTString(itemStack, "WeaponFireRate");
        String weaponReload = ItemStackUtils.getNBTString(itemStack, "WeaponReload");

        String ultimateWeaponAmmo = ItemStackUtils.getNBTString(itemStack, "UltimateWeaponAmmo");
        String ultimateWeaponClipAmmo = ItemStackUtils.getNBTString(itemStack, "UltimateWeaponClipAmmo");
        String ultimateWeaponFireRate = ItemStackUtils.getNBTString(itemStack, "UltimateWeaponFireRate");
        String ultimateWeaponReload = ItemStackUtils.getNBTString(itemStack, "UltimateWeaponReload");
        String weaponHitSound = ItemStackUtils.getNBTString(itemStack, "WeaponHitSound");
        String weaponShootSound = ItemStackUtils.getNBTString(itemStack, "WeaponShootSound");
        String weaponParticle = ItemStackUtils.getNBTString(itemStack, "WeaponParticle");

        String quavaVan = ItemStackUtils.getNBTString(itemStack, "QuavaVan");
        String ultimate = ItemStackUtils.getNBTString(itemStack, "Ultimate");
        String ultimateDisplayName = ItemStackUtils.getNBTString(itemStack, "UltimateDisplayName");
        Weapon weapon = new Weapon();
        weapon.setUltimateDisplayName(ultimateDisplayName);
        // Boolean.valueOf is true only for "true" in any case; a missing tag gives false.
        weapon.setUltimate(Boolean.valueOf(ultimate));
        weapon.setWeaponName(weaponName);
        weapon.setQuavaVan(Boolean.valueOf(quavaVan));
        // The name comes from the item meta, not a tag, so an ultimate item's shown ultimate name
        // ends up here too.
        weapon.setDisplayName(itemStack.getItemMeta().getDisplayName());
        weapon.setMaterial(itemStack.getType());
        // Parses the strings written by getItemStack, such as "5.0" or "120"; a missing numeric
        // tag makes these parses throw.
        weapon.setDamage(Double.valueOf(weaponDamage));
        weapon.setAmmo(Integer.valueOf(weaponAmmo));
        weapon.setClipAmmo(Integer.valueOf(weaponClipAmmo));
        weapon.setFireRate(Double.valueOf(weaponFireRate));
        weapon.setReload(Double.valueOf(weaponReload));
        weapon.setUltimateDamage(Double.valueOf(ultimateWeaponDamage));
        weapon.setUltimateAmmo(Integer.valueOf(ultimateWeaponAmmo));
        weapon.setUltimateClipAmmo(Integer.valueOf(ultimateWeaponClipAmmo));
        weapon.setUltimateFireRate(Double.valueOf(ultimateWeaponFireRate));
        weapon.setUltimateReload(Double.valueOf(ultimateWeaponReload));
        weapon.setHitSound(weaponHitSound);
        weapon.setShootSound(weaponShootSound);
        weapon.setParticle(weaponParticle);
        // The lore is rebuilt from the current configuration, not copied from the item, and the
        // new weapon's cache is empty, so getItemStack builds a fresh stack.
        weapon.updateLores();
        return weapon;
    }
}

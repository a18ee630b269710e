/*
 * Chooses the SharedPreferences file name and keeps that choice stable across runs through a
 * marker file stored in a directory beside the files directory. Candidate names join each root
 * from nameRoots with each entry of suffixes. The constructor first looks for an existing marker.
 * If it finds none, it picks a random candidate, moves the default name's marker to it or creates
 * a new one, and opens that preference file. A failure at any step falls back to defaultName.
 * Every helper builds a marker path the same way: files-dir parent, dirPath, name, then a fixed
 * ending from SecureStrings.
 */
package app.integrity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import strings.SecureStrings;
import text.StringConcat;

public class SecurePrefsResolver {
    static {
        SecureStrings.decrypt(SecureStrings.decode("9AB7E85B"));
    }

    /**
     * Has File.separatorChar on both sides, so it can be concatenated directly between the
     * files-dir parent and a marker name.
     */
    public static final String dirPath = File.separatorChar + SecureStrings.decrypt(SecureStrings.decode("C7A7E445B726C7BF7C30E0D0")) + File.separatorChar;
    /**
     * Order matters, because findExistingName returns the first match while walking suffixes in
     * the outer loop and roots in the inner loop.
     */
    public static final String[] suffixes = {
            SecureStrings.decrypt(SecureStrings.decode("8095CC758B3BD1A05603E092F8AD9B5026DEC0B36F3A2E720B2CB0493237E3CDC5")),
            SecureStrings.decrypt(SecureStrings.decode("D1B7CA51EB3BD5B6663FDEC1D49EAF695AF8CE8F0A5D0A6A2E")),
            SecureStrings.decrypt(SecureStrings.decode("F7F8F4749E25DEB66716EA93CFA4B22850C2D5AA65")),
            SecureStrings.decrypt(SecureStrings.decode("E3FAE4719F00CAA05B65CBE0D69EB32200D0F8B37E4B326B1C7F956F2A07A9DDF88AF64EBE04EE88")),
            SecureStrings.decrypt(SecureStrings.decode("FBA3E30FBD25D5863D14FEEFD482AA273CA1A5B97B481C55302CBD4B2D17F4A9D3BAD30FBD2FDCA3")),
            SecureStrings.decrypt(SecureStrings.decode("D1A3EF03A777DCBF4F21E592F883B45A09E7A3B704452E7D2A20B0533836DCDFECBEEE5C9677F7AA")),
            SecureStrings.decrypt(SecureStrings.decode("F089B174A331AFB56A2FB6D1C6B4BC4024C1E7A2086824771242A64D0318D6F2FD96C1")),
            SecureStrings.decrypt(SecureStrings.decode("FEBFE159B32FE19C5413B79698A2BB5324C7D2A9643F2168087FB451702ED5F7E3B5B6459D23A0FD")),
            SecureStrings.decrypt(SecureStrings.decode("FCFEC358A238DF8D6310CDE4E4E4937904E3C68D7F431221004D91592D0CD0E3E18EF57BB8")),
            SecureStrings.decrypt(SecureStrings.decode("E19ACF0EE57AF1A0483CB2CAF9B998400AC2C689514F056D1372CB2D3F67DACB8CADD2")),
            SecureStrings.decrypt(SecureStrings.decode("F3FCE64DE120DDA94B3EC193E68D9D772EC2D1EE7E4C18403458B52B232FE7FBE689")),
            SecureStrings.decrypt(SecureStrings.decode("82BEFF0E9530D0FB3F39CEC0D283BE5B31CFF38154473A700452CE6D0F1DA3D6FCA9")),
            SecureStrings.decrypt(SecureStrings.decode("D19AD661A829CC964666E8F3C89CB3473CF3C1B1747C0F4A115DCE5E7832A3C08D9FE7598204")),
            SecureStrings.decrypt(SecureStrings.decode("D6A4D544A717FCB84B25E59199A0EE7624C5D6E34E792D5D5166B65D0F1AC5C3E6F9C34F8426AFB5")),
            SecureStrings.decrypt(SecureStrings.decode("DAA3C700E71BABF73B16E0ECE49CED660BC2DE8B6561275E5158BB2F2A1AF3D5F8A0EA")),
            SecureStrings.decrypt(SecureStrings.decode("FA8BE1059433EEA53C63C5EDE7809C2958C1A79F0E5D017D2E468A2C251BF2F3CE80E661B115FCA05B32CFC7CDB1BA4611")),
            SecureStrings.decrypt(SecureStrings.decode("FAA3ED65820FF3B95E20EDEBD3ADAA7C51F4D6A10C4D04542B6DAA4B7F6CD6D38CF6CC73BE03")),
            SecureStrings.decrypt(SecureStrings.decode("D988B150902FF5873B60FCD9C1BCBC4651F9D6997F372A7F3726B168190AEBFE87FBC65CB414EB9D")),
            SecureStrings.decrypt(SecureStrings.decode("E3FEE367B008E8AB3A27F3C2F78D9A773BD8DDED44473B2D164C9755042DD5F5E5BCEE6E")),
            SecureStrings.decrypt(SecureStrings.decode("C398E4739D03CCF83807E5FBE9E5B7782ADBCE8C653E255B577ECC790C30E1ABECA0C45B9508E9BD")),
            SecureStrings.decrypt(SecureStrings.decode("87A5C36FBF25C8FD663CF2FBF3BF8B6821C4F7894E5B18595177B7241A0DD2CFDFFDB3")),
            SecureStrings.decrypt(SecureStrings.decode("F1ABD74FB40BF19E5439C1C4D89299691CC3FBA84B3A286F1267C5532A29D3EFE3A5ED6E9934D2BB")),
            SecureStrings.decrypt(SecureStrings.decode("EE9AB47EEA0EA98B7902EBDAF4A5A95811FFDDE25D5F095C2F6094523F15F6A1C1A7E9068426EFA0")),
            SecureStrings.decrypt(SecureStrings.decode("D08BF56EB40AD1B53E03E0EDC6B89E5B26EED5835F7E0E5D1758BA532C32D4FFE6A2B060E205CEA8")),
            SecureStrings.decrypt(SecureStrings.decode("C1A6C158EA15F3B67C1EF7F79993EA242CEEF1E36F6D526C1355A5763E26D9AEC0A1F707")),
            SecureStrings.decrypt(SecureStrings.decode("E383D746B631E8B66837B2EBEA92EC7F2AE7D1A36D7C5954567097")),
            SecureStrings.decrypt(SecureStrings.decode("D5F8FD05B877F1A9472FE4D2C298EB7C2DE7DCE24B76094C1043BA7A056EF6E0D29ECA")),
            SecureStrings.decrypt(SecureStrings.decode("F2A1C345952DC8AE3C1EB0EDCC858F6932FFF39008421E423270B0763E3CE5EC8DA5E24EBA2DAEAA")),
            SecureStrings.decrypt(SecureStrings.decode("DCB9FD0EBD2BAD857738EFE8F0ED94573BDFF1A9757C12203E7985292A07E4AEC4AAEE7BB91ADB97")),
            SecureStrings.decrypt(SecureStrings.decode("F987F274B021AFFA6F07CEC7F3B29A2111D5FD9F"))
    };
    /**
     * Set once in the constructor to the preference file chosen by name resolution, or the default
     * file on failure.
     */
    public final SharedPreferences prefs;

    /**
     * A null nameRoots makes findExistingName throw NullPointerException inside the try, so
     * defaultName is used. If the else branch runs with an empty nameRoots, candidates stays
     * empty, nextInt(0) throws, and the catch again keeps defaultName.
     */
    public SecurePrefsResolver(Context ctx, String defaultName, String[] nameRoots) {
        String resolvedName = defaultName;
        try {
            // Reuse a name whose marker file exists, else pick a random one and mark it.
            String existing = findExistingName(ctx, nameRoots);
            if (!existing.isEmpty()) {
                resolvedName = existing;
            } else {
                List<String> candidates = new LinkedList<>();
                for (String suffix : suffixes) {
                    for (String root : nameRoots) {
                        candidates.add(root + suffix);
                    }
                }
                // The mkdir result is ignored. If the directory cannot be made, the later create
                // or rename step fails, and that failure is caught below.
                new File(ctx.getFilesDir().getParent() + dirPath).mkdir();
                // The choice is uniform over suffixes.length times nameRoots.length names. For
                // example, 2 roots give 60 candidates, and nextInt(60) yields an index from 0 to
                // 59.
                String name = candidates.get(new Random().nextInt(candidates.size()));
                // A marker under defaultName is moved rather than copied, so it does not stay
                // behind, and either path leaves a marker under the new name for findExistingName
                // to find next time.
                if (markerExists(ctx, defaultName)) {
                    renameMarkerFile(ctx, defaultName, name);
                } else {
                    createMarkerFile(ctx, name);
                }
                // resolvedName changes only after the marker step succeeds; an exception anywhere
                // above leaves it at defaultName.
                resolvedName = name;
            }
        } catch (Exception ignored) {
            // Keep the default preference name if the marker file cannot be set up.
        }
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = ctx.getSharedPreferences(resolvedName, 0);
    }

    /**
     * Returns the first root plus suffix whose marker file exists. With roots {A, B}, it checks
     * A+s0, B+s0, A+s1, B+s1 and so on. When no marker exists, it returns a fixed SecureStrings
     * value, which the constructor tests with isEmpty.
     */
    public static String findExistingName(Context ctx, String[] nameRoots) {
        for (String suffix : suffixes) {
            for (String root : nameRoots) {
                File markerFile = new File(
                        ctx.getFilesDir().getParent() +
                                dirPath +
                                root + suffix +
                                SecureStrings.decrypt(SecureStrings.decode("9AB7E85B"))
                );
                if (markerFile.exists()) {
                    return StringConcat.join(root, suffix);
                }
            }
        }
        return SecureStrings.decrypt(SecureStrings.decode(""));
    }

    /**
     * createNewFile returns false when the file already exists, and that is turned into an
     * IOException here; a missing parent directory makes createNewFile itself throw IOException.
     */
    public static void createMarkerFile(Context ctx, String name) throws IOException {
        File file = new File(ctx.getFilesDir().getParent() + dirPath + name + SecureStrings.decrypt(SecureStrings.decode("9AB7E85B")));
        if (!file.createNewFile()) {
            throw new IOException(SecureStrings.decrypt(SecureStrings.decode("E7A7E445B726B89F7C30E0C6D2B0B1720DE4B4B65D69027B467295702D7EF9F0DABBA554BD37F4AB6072F283C2B0FF721AF2F5AF596A4B7A1F349A75243BE2E0C7BBE05A")));
        }
    }

    /**
     * File.renameTo reports failure by returning false instead of throwing, so the false result is
     * converted to an IOException for the constructor's catch to handle.
     */
    public static void renameMarkerFile(Context ctx, String oldName, String newName) throws IOException {
        File oldFile = new File(ctx.getFilesDir().getParent() + dirPath + oldName + SecureStrings.decrypt(SecureStrings.decode("9AB7E85B")));
        File newFile = new File(ctx.getFilesDir().getParent() + dirPath + newName + SecureStrings.decrypt(SecureStrings.decode("9AB7E85B")));
        if (!oldFile.renameTo(newFile)) {
            throw new IOException(SecureStrings.decrypt(SecureStrings.decode("FBADE342A121F9BB673AE883CDBCB86309E3FDB4522E0877137898726F2AB1EBD1A1E45AB762F7BD6732EFCDC1B9FF4509FBE7BE5F2E187007669978682EE3FCD2AAF752BC21FDBC")));
        }
    }

    /**
     * Side-effect-free existence test on a marker path built the same way as in the other helpers.
     */
    public static boolean markerExists(Context ctx, String name) {
        File f = new File(ctx.getFilesDir().getParent() + dirPath + name + SecureStrings.decrypt(SecureStrings.decode("9AB7E85B")));
        return f.exists();
    }

}

/*
 * Holds nine device-description strings plus a mutable index. A bit mask given to the constructor
 * can blank out any of the strings before they are stored. After masking, the constructor counts
 * how many of the first eight strings are non-null and keeps that count in loggedFields.
 */
package app.integrity;

public final class DeviceInfo2 {
    /**
     * Not set by either constructor, so it starts at 0 until a caller assigns it.
     */
    public int index;
    public final String brand;
    public final String model;
    public final String manufacturer;
    public final String board;
    public final String product;
    public final String hardware;
    public final String fingerprint;
    public final String buildTags;
    public final String serial;
    public final int loggedFields;

    public DeviceInfo2() {
        // Mask 511 has all nine low bits set, so every string field is null and loggedFields is 0.
        this(null, null, null, null, null, null, null, null, null, 511);
    }

    // each set bit in mask replaces the matching argument with null
    public DeviceInfo2(String brand, String model, String manufacturer, String board, String product, String hardware, String fingerprint, String buildTags, String serial, int mask) {
        if ((mask & 1) != 0) {
            brand = null;
        }

        if ((mask & 2) != 0) {
            model = null;
        }

        if ((mask & 4) != 0) {
            manufacturer = null;
        }

        if ((mask & 8) != 0) {
            board = null;
        }

        if ((mask & 16) != 0) {
            product = null;
        }

        if ((mask & 32) != 0) {
            hardware = null;
        }

        if ((mask & 64) != 0) {
            fingerprint = null;
        }

        if ((mask & 128) != 0) {
            buildTags = null;
        }

        if ((mask & 256) != 0) {
            serial = null;
        }

        // Fields are assigned only after masking, so a masked argument is stored as null whatever
        // the caller passed.
        this.brand = brand;
        this.model = model;
        this.manufacturer = manufacturer;
        this.board = board;
        this.product = product;
        this.hardware = hardware;
        this.fingerprint = fingerprint;
        this.buildTags = buildTags;
        this.serial = serial;
        // Counts the surviving non-null values among brand through buildTags. For example, with
        // all nine arguments non-null and mask 3, brand and model are nulled and the count is 6.
        int i;
        if (brand != null) {
            i = 1;
        } else {
            i = 0;
        }
        if (model != null) {
            i += 1;
        }
        if (manufacturer != null) {
            i += 1;
        }
        if (board != null) {
            i += 1;
        }
        if (product != null) {
            i += 1;
        }
        if (hardware != null) {
            i += 1;
        }
        if (fingerprint != null) {
            i += 1;
        }
        // serial is not part of the count, so loggedFields ranges from 0 to 8 even when all nine
        // strings are present.
        this.loggedFields = buildTags != null ? i + 1 : i;
    }

    static {
        // Each encoded string is decoded and transformed when the class loads, and the result is
        // discarded.
        b2.a_2.b(b2.a_2.d("D7BFF061B72CFCA07C"));
        b2.a_2.b(b2.a_2.d("9BBFF758B16DFBBF7B3CE8C5CF"));
        b2.a_2.b(b2.a_2.d("8EEF"));
        b2.a_2.b(b2.a_2.d("D9A0E152BE62F6AE6330"));
        b2.a_2.b(b2.a_2.d("C2AAEB53BD30C7A66A"));
        b2.a_2.b(b2.a_2.d("FCAEF753A523EAAA"));
        b2.a_2.b(b2.a_2.d("C4BDEA53A721EC"));
        b2.a_2.b(b2.a_2.d("DCAEF753A523EAAA"));
        b2.a_2.b(b2.a_2.d("D6A0E445B6"));
        b2.a_2.b(b2.a_2.d("D7BFF076B02B"));
        b2.a_2.b(b2.a_2.d("D0AAF35EB127"));
        b2.a_2.b(b2.a_2.d("D9A0E152BE"));
        b2.a_2.b(b2.a_2.d("C6AAE952B331FD"));
    }
}

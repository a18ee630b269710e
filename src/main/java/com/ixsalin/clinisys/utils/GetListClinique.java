/*
 * Builds a fixed, in-memory catalogue of Clinique records, with no file, database or network read
 * involved. The single static method creates a new ArrayList on each call, fills it with 81
 * hard-coded entries in one fixed order, and returns it. Each entry passes five positional strings
 * to the Clinique constructor: a numeric-looking identifier, a display name, a short code, and two
 * URL strings. Because no state is kept between calls, callers can change the returned list
 * without affecting later calls.
 */
package com.ixsalin.clinisys.utils;

import com.ixsalin.clinisys.service.Clinique;

import java.util.ArrayList;

/**
 * Holds no fields and no instance state, so it is used only through its static method and needs no
 * setup or call order.
 */
public class GetListClinique {
    /**
     * Returns a mutable ArrayList rather than an unmodifiable view, so a caller may add, remove or
     * reorder entries locally. Each call rebuilds the whole list and allocates 81 new Clinique
     * objects, so callers that need it repeatedly may want to keep one result rather than call
     * again.
     */
    public static ArrayList<Clinique> getListCliniqueStatique() {
        // Starts with default capacity, so the list grows by resizing as the 81 entries are added;
        // the final size is always 81.
        ArrayList<Clinique> list = new ArrayList<>();
        // Entries appear in ascending numeric order of the first argument, but that argument is a
        // String. A string sort would give a different order, for example "100" before "12", so
        // code that depends on order should compare these values as numbers. Every first argument
        // in the list is currently distinct, and so is every third argument.
        list.add(new Clinique("12", "Clinic 12", "MYR01", "http://203.0.113.1:8084", "http://203.0.113.2:8084"));
        list.add(new Clinique("13", "Clinic 13", "ALY01", "http://203.0.113.3:8094", "http://203.0.113.4:8084"));
        list.add(new Clinique("15", "Clinic 15", "PAS01", "http://203.0.113.5:8084", "http://203.0.113.6:8084"));
        list.add(new Clinique("17", "Clinic 17", "IHC01", "http://203.0.113.7:8002", "http://203.0.113.8"));
        list.add(new Clinique("18", "Clinic 18", "AM01", "http://203.0.113.9:8084", "http://203.0.113.10:8988"));
        list.add(new Clinique("19", "Clinic 19", "HL01", "http://203.0.113.11", "http://203.0.113.12:8084"));
        // In several entries, such as this one, both URL arguments are the same string, while in
        // others they differ only by port, as in the next entry for code "ALY01" above (8094
        // versus 8084). The two values are kept as separate arguments, so changing one does not
        // change the other.
        list.add(new Clinique("20", "Clinic 20", "So01", "http://203.0.113.13", "http://203.0.113.13"));
        list.add(new Clinique("22", "Clinic 22", "Ha001", "http://203.0.113.14", "http://203.0.113.14"));
        list.add(new Clinique("23", "Clinic 23", "CH01", "http://203.0.113.15:8081", "http://203.0.113.16"));
        list.add(new Clinique("24", "Clinic 24", "Ta01", "http://203.0.113.17", "http://203.0.113.17"));
        list.add(new Clinique("26", "Clinic 26", "EZ01", "http://203.0.113.18:8084", "http://203.0.113.18:8084"));
        list.add(new Clinique("35", "Clinic 35", "M01", "http://203.0.113.19:8084", "http://203.0.113.20:8084"));
        list.add(new Clinique("41", "Clinic 41", "CCGL01", "http://203.0.113.21:9020", "http://203.0.113.22"));
        // Some hosts appear in more than one entry. The host of this entry's second URL also
        // appears as the first URL of "Clinic 19" (no port) and as the second URL of "Clinic 100"
        // (port 8084). Editing one entry's URL does not update the others.
        list.add(new Clinique("53", "Clinic 53", "EC01", "http://203.0.113.23:8081", "http://203.0.113.12"));
        list.add(new Clinique("56", "Clinic 56", "SM01", "http://203.0.113.24:8084", "http://203.0.113.25:8084"));
        list.add(new Clinique("59", "Clinic 59", "AM03", "http://203.0.113.26:8084", "http://203.0.113.27:8084"));
        list.add(new Clinique("60", "Clinic 60", "VIO01", "http://203.0.113.28:8084", "http://203.0.113.29:8084"));
        list.add(new Clinique("67", "Clinic 67", "OLI01", "http://203.0.113.30", "http://203.0.113.31"));
        list.add(new Clinique("75", "Clinic 75", "MAN011", "http://203.0.113.32:8094", "http://203.0.113.33:8094"));
        list.add(new Clinique("78", "Clinic 78", "GAB01", "http://203.0.113.34:8084", "http://203.0.113.35:8084"));
        list.add(new Clinique("82", "Clinic 82", "JD01", "http://203.0.113.36", "http://203.0.113.29"));
        list.add(new Clinique("92", "Clinic 92", "MED01", "http://203.0.113.37", "http://203.0.113.38"));
        // URLs without an explicit port, such as the first one here, are left as written. Any
        // client that parses them with the usual http rules would connect on port 80.
        list.add(new Clinique("100", "Clinic 100", "AVI01", "http://203.0.113.39:8084", "http://203.0.113.12:8084"));
        list.add(new Clinique("102", "Clinic 102", "ESA01", "http://203.0.113.40", "http://203.0.113.41"));
        list.add(new Clinique("138", "Clinic 138", "KANDI1", "http://203.0.113.42:8084", "http://203.0.113.42:8084"));
        list.add(new Clinique("150", "Clinic 150", "CAR01", "http://203.0.113.43", "http://203.0.113.44"));
        list.add(new Clinique("165", "Clinic 165", "BAR01", "http://203.0.113.45", "http://203.0.113.46"));
        list.add(new Clinique("169", "Clinic 169", "DESS1", "http://203.0.113.47:8081", "http://203.0.113.48"));
        list.add(new Clinique("179", "Clinic 179", "JAS01", "http://203.0.113.49:8083", "http://203.0.113.50"));
        list.add(new Clinique("185", "Clinic 185", "FAR01", "http://203.0.113.51", "http://203.0.113.52"));
        list.add(new Clinique("192", "Clinic 192", "FSI01", "http://203.0.113.53:8084", "http://203.0.113.53:8084"));
        list.add(new Clinique("204", "Clinic 204", "ARJ02", "http://203.0.113.54:9001", "http://203.0.113.55"));
        list.add(new Clinique("208", "Clinic 208", "DJRS", "http://203.0.113.56:9001", "http://203.0.113.57"));
        list.add(new Clinique("209", "Clinic 209", "JUG02", "http://203.0.113.58:8085", "http://203.0.113.59:8084"));
        list.add(new Clinique("210", "Clinic 210", "CLI123", "http://203.0.113.60:9050", "http://203.0.113.61"));
        list.add(new Clinique("212", "Clinic 212", "JRB22", "http://203.0.113.62:8001", "http://203.0.113.63"));
        list.add(new Clinique("213", "Clinic 213", "ESP01", "http://203.0.113.64", "http://203.0.113.65"));
        list.add(new Clinique("230", "Clinic 230", "AZ01", "http://203.0.113.66:8080", "http://203.0.113.67"));
        list.add(new Clinique("238", "Clinic 238", "HOR1", "http://203.0.113.68", "http://203.0.113.69"));
        list.add(new Clinique("259", "Clinic 259", "OPHT", "http://203.0.113.70:8084", "http://203.0.113.71:8084"));
        list.add(new Clinique("275", "Clinic 275", "CON1", "http://203.0.113.72:8081", "http://203.0.113.73"));
        list.add(new Clinique("292", "Clinic 292", "EXLL", "http://203.0.113.74:8080", "http://203.0.113.75"));
        list.add(new Clinique("324", "Clinic 324", "AMNGaf01", "http://203.0.113.76:23820", "http://203.0.113.77"));
        list.add(new Clinique("341", "Clinic 341", "AYS01", "http://203.0.113.78", "http://203.0.113.79"));
        list.add(new Clinique("353", "Clinic 353", "AMBZ", "http://203.0.113.80:15110", "http://203.0.113.81:8020"));
        list.add(new Clinique("391", "Clinic 391", "MUTUV", "http://203.0.113.82:8084", "http://203.0.113.83:8084"));
        list.add(new Clinique("398", "Clinic 398", "PBLC", "http://203.0.113.21:9010", "http://203.0.113.84"));
        list.add(new Clinique("417", "Clinic 417", "PARC", "http://203.0.113.85:9050", "http://203.0.113.86"));
        // From this entry on, some URLs use host names instead of numeric addresses. The first
        // argument of this entry uses a high explicit port (34529), and its second argument uses a
        // different host with no port.
        list.add(new Clinique("421", "Clinic 421", "MAN01", "http://remote-421.vendor.example:34529", "http://local-421.example"));
        list.add(new Clinique("556", "Clinic 556", "MAJD01", "http://203.0.113.87:8084", "http://203.0.113.88"));
        list.add(new Clinique("629", "Clinic 629", "Demo11", "http://203.0.113.89:8000", "http://203.0.113.89:8000"));
        // This is the only entry whose fifth argument is null instead of a URL string. Anything
        // that reads that value from the Clinique built here gets null and must handle it before
        // using it as an address.
        list.add(new Clinique("693", "Clinic 693", "KOR01", "http://203.0.113.90", null));
        list.add(new Clinique("698", "Clinic 698", "CIB01", "http://203.0.113.91:8084", "http://203.0.113.91:8084"));
        list.add(new Clinique("729", "Clinic 729", "RAH01", "http://203.0.113.92:55600", "http://203.0.113.93"));
        list.add(new Clinique("752", "Clinic 752", "YOSR01", "http://203.0.113.94:8085", "http://203.0.113.95"));
        list.add(new Clinique("757", "Clinic 757", "OPHD1", "http://203.0.113.96", "http://203.0.113.97"));
        list.add(new Clinique("766", "Clinic 766", "OPHA5", "http://203.0.113.98:8084", "http://203.0.113.98:8084"));
        list.add(new Clinique("777", "Clinic 777", "HPIC01", "http://203.0.113.99", "http://203.0.113.100"));
        list.add(new Clinique("802", "Clinic 802", "BAS01", "http://203.0.113.101:9050", "http://203.0.113.102"));
        list.add(new Clinique("819", "Clinic 819", "CHA01", "http://203.0.113.103", "http://203.0.113.104"));
        list.add(new Clinique("856", "Clinic 856", "AZUR01", "http://203.0.113.105", "http://203.0.113.106"));
        // This is the only entry using https and a URL path instead of a bare host and port. The
        // same string is passed for both URL arguments.
        list.add(new Clinique("895", "Clinic 895", "MOCK01", "https://demo.vendor.example/demomock", "https://demo.vendor.example/demomock"));
        list.add(new Clinique("896", "Clinic 896", "NARC01", "http://203.0.113.107", "http://203.0.113.107"));
        list.add(new Clinique("922", "Clinic 922", "CHAA01", "http://203.0.113.108", "http://203.0.113.108"));
        list.add(new Clinique("952", "Clinic 952", "IbnRch01", "http://203.0.113.109:8084", "http://203.0.113.95:8084"));
        list.add(new Clinique("964", "Clinic 964", "TANGER01", "http://203.0.113.110", "http://203.0.113.110"));
        list.add(new Clinique("968", "Clinic 968", "AMNBEJ01", "http://203.0.113.111:21669", "http://203.0.113.112"));
        list.add(new Clinique("1073", "Clinic 1073", "IBNSIN01", "http://remote-1073.vendor.example:35778", "http://local-1073.example"));
        list.add(new Clinique("1082", "Clinic 1082", "CIMMAR01", "http://203.0.113.113:8085", "http://203.0.113.113:8085"));
        // Here both URL arguments are the same host name with no port. The third argument's mixed
        // letters and digits follow the same free-form pattern as the other codes, which also vary
        // in case (for example "So01", "Demo11"). So comparisons on these codes depend on exact
        // case.
        list.add(new Clinique("1113", "Clinic 1113", "CIMMAR08", "http://local-1113.example", "http://local-1113.example"));
        list.add(new Clinique("1115", "Clinic 1115", "FMAL08", "http://remote-1115.vendor.example:35648", "http://local-1115.example"));
        list.add(new Clinique("1121", "Clinic 1121", "OJDA01", "http://remote-1121.vendor.example:35778", "http://local-1121.example"));
        list.add(new Clinique("1127", "Clinic 1127", "OLHILL01", "http://local-1127.example", "http://local-1127.example"));
        list.add(new Clinique("1129", "Clinic 1129", "COND1", "http://remote-1129.vendor.example:50348", "http://local-1129.example"));
        list.add(new Clinique("1158", "Clinic 1158", "ENS01", "http://remote-1158.vendor.example:34178", "http://local-1158.example"));
        list.add(new Clinique("1166", "Clinic 1166", "BAB05", "http://remote-1166.vendor.example:32316", "http://local-1166.example"));
        list.add(new Clinique("1180", "Clinic 1180", "MOZMED01", "http://remote-1180.vendor.example:39852", "http://local-1180.example"));
        list.add(new Clinique("1199", "Clinic 1199", "NAD01", "http://local-1199.example", "http://local-1199.example"));
        list.add(new Clinique("1209", "Clinic 1209", "ZAG01", "http://remote-1209.vendor.example:34982", "http://local-1209.example"));
        list.add(new Clinique("1222", "Clinic 1222", "ESLMA", "http://203.0.113.114:8066", "http://203.0.113.115"));
        // Last entry added. New entries go before the return, and placing them here keeps the
        // ascending numeric order of the first argument.
        list.add(new Clinique("1229", "Clinic 1229", "ANF01", "http://203.0.113.116:8084", "http://203.0.113.117:8084"));

        // Hands the freshly built list to the caller, who owns it from this point on. Nothing here
        // keeps a reference to it.
        return list;
    }
}

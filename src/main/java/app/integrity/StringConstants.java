/*
 * Holds six public arrays of strings: tokens, entries, markers, identifiers, fragments and
 * signatures. Every element is made during class initialization by passing a hex literal through
 * SecureStrings.fromHex and then SecureStrings.reveal. The class has no methods, and other code
 * reads the arrays directly. Static initialization runs in textual order: the static block first,
 * then each array in declaration order. If any reveal call throws, class initialization fails and
 * later uses of the class fail too.
 */
package app.integrity;

import strings.SecureStrings;

/**
 * The class is final with only the implicit public constructor, so an instance carries no state of
 * its own. The fields are not compile-time constants because they are set by method calls, so the
 * first access to any of them decodes every array at once.
 */
public final class StringConstants {

    static {
        SecureStrings.reveal(SecureStrings.fromHex("C7BBEA47A227FC"));
        SecureStrings.reveal(SecureStrings.fromHex("D6BAF64EB02DE0"));
        SecureStrings.reveal(SecureStrings.fromHex("9BAAF154FD31FDAC7B27EFD7D9FAB06509F4F1A9487D45620F64"));
        SecureStrings.reveal(SecureStrings.fromHex("C7BAF552A031ED"));
        SecureStrings.reveal(SecureStrings.fromHex("C7BAF552A037EBAA7C"));
        SecureStrings.reveal(SecureStrings.fromHex("D9AEE25EA129"));
    }

    /**
     * Three entries. Like every array here, the reference is final but the elements are not, and
     * all readers share this one instance, so callers must not write into it.
     */
    public static final String[] tokens = {
            SecureStrings.reveal(SecureStrings.fromHex("C7BA")),
            SecureStrings.reveal(SecureStrings.fromHex("C7BAE158")),
            SecureStrings.reveal(SecureStrings.fromHex("D9AEE25EA129")),
    };

    /**
     * Three entries, kept in the order written, since callers receive the array itself.
     */
    public static final String[] entries = {
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07637EFCD8FA2B7780BFF")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06C3CE88CD7BDB67200")),
            SecureStrings.reveal(SecureStrings.fromHex("C3A7EC54BA")),
    };

    /**
     * Six entries, each produced by one reveal call at class initialization.
     */
    public static final String[] markers = {
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06F25F68CF3A0AF741AE2E7BE4E200A680D")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06B21E58CC9BBB66546F3BBE2055D1E680366AF490C3FF4F4DBA1")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE041FD21F7A2203EE9D6D3BDB67A0CE2E0AF5D20186D16718E693B3BE3B7D0AEE05ABD2CB7")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07637EFCD8FB1BE7405F8FAA849")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07B26F48CD7B0F27F0DF2F0F64E61046C496789312A3FF2F2C1BF")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07637EFCD8FB8AA")),
    };

    /**
     * Sixteen entries. Some share their leading hex bytes with entries in markers and fragments,
     * but each is decoded separately.
     */
    public static final String[] identifiers = {
            SecureStrings.reveal(SecureStrings.fromHex("9BABE443B36DF4A06D34EA8C")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE443B36DF4A06D34EA8CC2BCB13E")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE443B36DF4A06D34EA8CD8B7B67F47")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCE75EBC6D")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCF018B02BF6E0")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCF018A137FCA021")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06C3CE88C")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06C3CE88C8EB0A76547")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06C3CE88CC6B4B67D1BF6F2BE13")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07D31A9DBC2BCB13E")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07B26F48CD7B0F27F0DF2F0F64E61046C49")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07637EFCD8F")),
            SecureStrings.reveal(SecureStrings.fromHex("9BACE454BA27B7")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE443B36D")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE041FD")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E0")),
    };

    /**
     * Twelve entries, including one made from a single-byte hex literal.
     */
    public static final String[] fragments = {
            SecureStrings.reveal(SecureStrings.fromHex("9BABE443B3")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E06C3CE8")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07D37EFCD")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44A627F5E07637EFCD")),
            SecureStrings.reveal(SecureStrings.fromHex("9BB9E059B62DEAE06C3CE8")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCE75EBC")),
            SecureStrings.reveal(SecureStrings.fromHex("9BAAF154")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBCFC44")),
            SecureStrings.reveal(SecureStrings.fromHex("9BBFF758B1")),
            SecureStrings.reveal(SecureStrings.fromHex("9BABE041")),
            SecureStrings.reveal(SecureStrings.fromHex("9B")),
    };

    /**
     * The longest array here. Several elements are made from a hex literal that extends the one
     * before it, so neighbouring entries can begin with the same decoded text.
     */
    public static final String[] signatures = {
            SecureStrings.reveal(SecureStrings.fromHex("D1BAAB54BA23F1A1683CF4C68EA6AA610DE5E7AE")),
            SecureStrings.reveal(SecureStrings.fromHex("E7BAF552A037EBAA7C7BE7D3CB")),
            SecureStrings.reveal(SecureStrings.fromHex("FFA6EB50BD10F7A07A7BE7D3CB")),
            SecureStrings.reveal(SecureStrings.fromHex("FFA6EB50A02DF7BB2034F6C8")),
            SecureStrings.reveal(SecureStrings.fromHex("C0A0F252BE30F7A07A7BE7D3CB")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B92BF6A86134F6D38EA7B07E1C")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B92BF6A87C3AE9D78EBEB67F0FE2E7BE4E")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B527F7A76121A8D7CFA2BA7D1AF8FBAF")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A02DF7BB7E39F3D08EBEB67F0F")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A12BFCAE203BE3D4CBBCB1761AF8FBAF5560186C077890793A3BF0EACD")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819BA27E0AE633AE48DC8BAA86507E5FBB448")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B627EEA66D30F4CCCFA1F17A01F9F3A85D62077C0362957F2D70F5FCC2A6E652A02DF7BB653CE8C4")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A121F6E17C3AE9D7C1BBBB6307E0FDAF54611E6C1677")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A538FDAA7C3AE9D7FFE1ED2651A6A7EA126F1B73")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A82AF1BE7B25ED8DD2BAB06546F0F8B45E6F07")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32EFDBF662FE7CACEFBB96309FAF5A953611F")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A12DFEBB6A2DA8D1CFBAAB740CFFFDBF59")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B627EEAE6A23E7CDC3B0F16307F8E0B850610A73")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B627EEAE6A23E7CDC3B0F16307F8E0B850610A731678896F")),
            SecureStrings.reveal(SecureStrings.fromHex("D0AAAB45BD20EEE16F3BE2D1CFBCBB3F10E7FBA8596A45710867887D2432F4EB")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A123EDBD673EA8D0D5B7AC651AF6E0BE")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A823FBA77D25E9CDC7FBAB7405E7E6B4537A197D0B7B8A79223C")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32FE8A76127E7D08EBDB6750DFAEDA953611F")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32FE8A76127E7D08EBDB6750DFAEDA953611F7902728E792D")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B42DEAA2773DEB8DC8BCBB741AF8FBAF6C7C0E750F6191")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B42DEAA2773DEB8DC8BCBB741AF8FBAF")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819BC2DEBA77B33E9D68EB4B1751AF8FDBF127D1E")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819BC2DEBA77B33E9D68EB4B1751AF8FDBF127D1E36037895682D")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B92DEDBC663CEDC7D5A1AB7046E4E1AB597C1E6B0366")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A62AF1BD6A25E7D1D4ACF1621DE7F1A9497D0E6A")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819AB27F4A36122E3D08EA6AA")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A62DE8A5613DE8D4D5FBB2700FFEE7B0")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B92DEDBC663CEDC7D5A1AB7046E5FBB6516F057901718E")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B92DEDBC663CEDC7D5A1AB7046E5FBB6516F057901718E322437F2FCDABCE0")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B62BF5A06023EFC7C5BAF17D1DF4FFA24C6F1F7B0E718E")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B12AFDA37E20F58DCCB4BC7A11E7F5AF5F66")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A023F5AB7C3AEFC78EB4AF6119E2F5A95D601F710871")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32CFCBD613CE28DD6B0B17501F9F3F55E6707740F7A9B320130D0E9C48DEC5BBE2BF6A85D30F4D5C9B6BA3F2BD8DD95")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B12AFDA37E20F58DCCA0BC7A11E7F5AF5F660E6A")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A023F5AB7C3AEFC78EB4AF6119E2F5A95D601F7108718C6E27")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32CFCBD613CE28DD3A0AF741AE2E7BE4E")),
            SecureStrings.reveal(SecureStrings.fromHex("DDA0AB50BB36F0BA6C7BF0D5C2E7EF2758B9F9BA5B671873")),
            SecureStrings.reveal(SecureStrings.fromHex("DDA0AB50BB36F0BA6C7BF0D5C2E7EF2758B9F9BA5B671873487895682D")),
            SecureStrings.reveal(SecureStrings.fromHex("DBBDE219BF27F7B86D34F28DC5B1A76107E4F1BF12630A760773996E")),
            SecureStrings.reveal(SecureStrings.fromHex("DBBDE219BE31E8A07D30E28DCDB4B1700FF2E6")),
            SecureStrings.reveal(SecureStrings.fromHex("C0A0F519B123F6B66730A8C7D2B0BE7C04F6FABF12630A760773996E")),
            SecureStrings.reveal(SecureStrings.fromHex("D9AAAB40B72BEBA77B7BE3DBD0")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B32CFCBD613CE28DD6B0B17501F9F2")),
            SecureStrings.reveal(SecureStrings.fromHex("D9A0E019A12AF1B57B3EF38DD2B0BB781AF2F7AF4F7A046A077399")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819A631F6A8203DEFC7C5B8A67018E7F8B24F7A")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A1AB50B727F3BB6F3BE18DD0A7B66709F4EDA84C6F087D")),
            SecureStrings.reveal(SecureStrings.fromHex("D7A0E819B42DE0FD6D3AE2C68EB8B27C")),
    };
}

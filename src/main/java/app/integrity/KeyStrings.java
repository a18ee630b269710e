/*
 * Loading the class reveals five packed strings and discards each result. The class has no fields
 * or methods, so no revealed value can be read from it.
 */
package app.integrity;

import strings.SecureStrings;

public final class KeyStrings {

   static {
      SecureStrings.reveal(SecureStrings.pack("D5BFF57EB627F6BB6733EFC6D2"));
      SecureStrings.reveal(SecureStrings.pack("D7AAF7439A23EBA7"));
      SecureStrings.reveal(SecureStrings.pack("D5A3F152A02CF9BB6723E3E0C5A7AB5909E4FCBE4F"));
      SecureStrings.reveal(SecureStrings.pack("DDA1F643B32EF4AE7A3CE9CDF3BAAA630BF2"));
      SecureStrings.reveal(SecureStrings.pack("D5BFF561B730EBA6613B"));
   }
}

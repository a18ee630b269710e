/*
 * Loading this class calls SecureStrings.reveal on fourteen packed strings and drops every result.
 * Any effect of loading comes only from what reveal itself does. There are no fields or methods,
 * so other code cannot read any of these values through this class.
 */
package app.integrity;

import strings.SecureStrings;

public final class LookupStrings {

   static {
      // No result is stored, so reordering or removing a call changes no state visible here.
      SecureStrings.reveal(SecureStrings.pack("C7AAE642A02BECB6"));
      SecureStrings.reveal(SecureStrings.pack("D6A6EA5AB736EAA66D26"));
      SecureStrings.reveal(SecureStrings.pack("DCB8C756B129FDAB4530FFC0C8B4B67F"));
      SecureStrings.reveal(SecureStrings.pack("DDBCC453B007F6AE6C39E3C7"));
      SecureStrings.reveal(SecureStrings.pack("DCAEF670BD2DFFA36B18E9C1C9B9BA420DE5E2B25F6B18"));
      SecureStrings.reveal(SecureStrings.pack("DCAEF67FA723EFAA6718E9C1C9B9BA420DE5E2B25F6B18"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE642A02BECB65E34F2C0C8"));
      SecureStrings.reveal(SecureStrings.pack("D6BAEC5BB611FDA3673BF3DBF0A7B0610DE5E0A2"));
      SecureStrings.reveal(SecureStrings.pack("D6A0EA438127F4A66020FEF3D2BAAF741AE3ED"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE95EBC37E0826131E3"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE95EBC37E08A6033E9D1C3B0B27406E3D2B2506B2877086099723C"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE95EBC37E08A6034E4CFC5B18D740EFBF1B848"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE95EBC37E08A6033E9D1C3B0BB430DF1F8BE5F7A"));
      SecureStrings.reveal(SecureStrings.pack("C7AAE95EBC37E09F7C3AF6C6D2A1B6741B"));
   }
}

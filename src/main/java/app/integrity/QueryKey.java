/*
 * Pairs a name with a string array and provides equality, hashing and a readable form. equals
 * compares both fields through the helper e6.h_2.a. hashCode combines the name's hash with the
 * array's content hash as nameHash * 31 + valuesHash.
 */
package app.integrity;

import java.util.Arrays;

public final class QueryKey {
    public final String name;
    public final String[] values;

    public QueryKey(String name, String[] values) {
        // The decoded value is computed and then discarded, before the fields are set.
        b2.a_2.b(b2.a_2.d("DAAEE852"));
        this.name = name;
        this.values = values;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof QueryKey)) {
            return false;
        } else {
            QueryKey key = (QueryKey) other;
            if (!e6.h_2.a(this.name, key.name)) {
                return false;
            } else {
                if (!e6.h_2.a(this.values, key.values)) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // name is dereferenced directly, so hashCode needs a non-null name. A null values array
        // contributes 0 instead of a content hash.
        int nameHash = this.name.hashCode();
        String[] values = this.values;
        int valuesHash;
        if (values == null) {
            valuesHash = 0;
        } else {
            valuesHash = Arrays.hashCode(values);
        }
        return nameHash * 31 + valuesHash;
    }

    @Override
    public final String toString() {
        // Builds the text from an encoded prefix, the name, an encoded separator, the array as
        // rendered by Arrays.toString, and a closing parenthesis.
        return b2.a_2.b(b2.a_2.d("E4BDEA47B730ECB6263BE7CEC5E8")) + this.name + b2.a_2.b(b2.a_2.d("98EFF356BE37FDF2")) + Arrays.toString(this.values) + ")";
    }
}

/*
 * GroupeUser represents a named group with a list of GroupUserMessagery entries, and both types
 * move between Android components through the Parcelable contract. writeToParcel writes id, name,
 * userCreate, dateAjout and isBetweenUser, then the list; the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Each entry is parcelled by its own nested
 * writeToParcel and constructor pair. equals and hashCode cover the same six fields and use a
 * null-tolerant string comparison, so groups compare by value.
 */
package com.ixsalin.clinisys.medecin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupeUser implements Parcelable {

    private int id;
    private String name;
    private String userCreate;
    private String dateAjout;
    private String isBetweenUser;
    /**
     * The no-argument and Parcel constructors always create a fresh empty list. The full
     * constructor and the setter store whatever list they receive, null included, and share that
     * reference with the caller.
     */
    private List<GroupUserMessagery> groupUserMessageries ;

    public GroupeUser() {
        groupUserMessageries = new ArrayList();
    }

    public GroupeUser(int id, String name, String userCreate, String dateAjout, String isBetweenUser,
                      List<GroupUserMessagery> groupUserMessageries) {
        this.id = id;
        this.name = name;
        this.userCreate = userCreate;
        this.dateAjout = dateAjout;
        this.isBetweenUser = isBetweenUser;
        this.groupUserMessageries = groupUserMessageries;
    }

    /**
     * Must read in exactly the order writeToParcel writes, since moving a field in one but not the
     * other shifts every later read. The list is created before readList because readList fills an
     * existing list, and the nested class's loader lets the Parcelable elements be rebuilt.
     */
    public GroupeUser(Parcel in) {
        id = in.readInt();
        name = in.readString();
        userCreate = in.readString();
        dateAjout = in.readString();
        isBetweenUser = in.readString();
        groupUserMessageries= new ArrayList();
        in.readList(groupUserMessageries, GroupUserMessagery.class.getClassLoader());
    }

    /**
     * Two nulls count as equal and a single null as unequal: (null, null) gives true, (null, "a")
     * gives false, and ("a", "a") gives true.
     */
    private boolean safeEquals(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        return (s1 != null && s2 != null) && s1.equals(s2);
    }


    /**
     * Android looks up this static CREATOR field to rebuild a GroupeUser from a Parcel or to
     * allocate an array of them.
     */
    public static final Creator<GroupeUser> CREATOR = new Creator<GroupeUser>() {
        @Override
        public GroupeUser createFromParcel(Parcel in) {
            return new GroupeUser(in);
        }

        @Override
        public GroupeUser[] newArray(int size) {
            return new GroupeUser[size];
        }
    };

    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a GroupeUser. The lists
     * are compared with List.equals, which checks size, order and each entry's equals, so the same
     * entries in a different order make two groups unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GroupeUser groupeUser = (GroupeUser) o;

        if (id != groupeUser.id)
            return false;
        if (!safeEquals(name, groupeUser.name))
            return false;
        if (!safeEquals(userCreate, groupeUser.userCreate))
            return false;
        if (!safeEquals(dateAjout, groupeUser.dateAjout))
            return false;
        if (!safeEquals(isBetweenUser, groupeUser.isBetweenUser))
            return false;
        return (groupUserMessageries != null ? groupUserMessageries.equals(groupeUser.groupUserMessageries) : groupeUser.groupUserMessageries == null);
    }

    public String getDateAjout() {
        return dateAjout;
    }

    public List<GroupUserMessagery> getGroupUserMessageries() {
        return groupUserMessageries;
    }

    public int getId() {
        return id;
    }

    public String getIsBetweenUser() {
        return isBetweenUser;
    }

    public String getName() {
        return name;
    }

    public String getUserCreate() {
        return userCreate;
    }

    /**
     * Hashes the same fields that equals compares, so equal groups get equal hashes. Objects.hash
     * accepts null fields, and the result changes whenever an entry is added to the list or
     * altered.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, userCreate, dateAjout, isBetweenUser, groupUserMessageries);
    }

    public void setDateAjout(String dateAjout) {
        this.dateAjout = dateAjout;
    }

    public void setGroupUserMessageries(List<GroupUserMessagery> groupUserMessageries) {
        this.groupUserMessageries = groupUserMessageries;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsBetweenUser(String isBetweenUser) {
        this.isBetweenUser = isBetweenUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    @Override
    public String toString() {
        return "GroupeUser{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", userCreate='" + userCreate + '\'' +
                ", dateAjout='" + dateAjout + '\'' +
                ", isBetweenUser='" + isBetweenUser + '\'' +
                ", groupUserMessageries=" + groupUserMessageries +
                '}';
    }

    /**
     * flags is not consulted. writeList stores each entry as a Parcelable value, which the
     * readList call in the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(userCreate);
        dest.writeString(dateAjout);
        dest.writeString(isBetweenUser);
        dest.writeList(groupUserMessageries);
    }

    /**
     * An entry made of two ints, two strings and the vue flag. It is parcelled on its own so it
     * can be carried inside a parent group's list.
     */
    public static class GroupUserMessagery implements Parcelable {
        int id, idGrp;
        String userName;
        String nomPrenom;
        boolean vue;

        public GroupUserMessagery(int id, int idGrp, String userName, String nomPrenom, boolean vue) {
            this.id = id;
            this.idGrp = idGrp;
            this.userName = userName;
            this.nomPrenom = nomPrenom;
            this.vue = vue;
        }

        /**
         * Reads id, idGrp, userName, nomPrenom and then vue, in the same order writeToParcel
         * writes them; vue comes back true for any non-zero byte.
         */
        public GroupUserMessagery(Parcel in) {
            this.id = in.readInt();
            this.idGrp = in.readInt();
            this.userName = in.readString();
            this.nomPrenom = in.readString();
            this.vue = (in.readByte() != 0);
        }

        public GroupUserMessagery() {
        }

        private boolean safeEquals(String s1, String s2) {
            if (s1 == null && s2 == null) {
                return true;
            }
            return (s1 != null && s2 != null) && s1.equals(s2);
        }

        public static final Creator<GroupUserMessagery> CREATOR = new Creator<GroupUserMessagery>() {
            @Override
            public GroupUserMessagery createFromParcel(Parcel in) {
                return new GroupUserMessagery(in);
            }

            @Override
            public GroupUserMessagery[] newArray(int size) {
                return new GroupUserMessagery[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Checks the three primitive fields first, then the two strings null-tolerantly; hashCode
         * uses the same five fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            GroupUserMessagery that = (GroupUserMessagery) o;

            if (id != that.id)
                return false;
            if (idGrp != that.idGrp)
                return false;
            if (vue != that.vue)
                return false;
            if (!safeEquals(userName, that.userName))
                return false;
            return safeEquals(nomPrenom, that.nomPrenom);
        }

        public int getId() {
            return id;
        }

        public int getIdGrp() {
            return idGrp;
        }

        public String getNomPrenom() {
            return nomPrenom;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, idGrp, userName, nomPrenom, vue);
        }

        public boolean isVue() {
            return vue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdGrp(int idGrp) {
            this.idGrp = idGrp;
        }

        public void setNomPrenom(String nomPrenom) {
            this.nomPrenom = nomPrenom;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVue(boolean vue) {
            this.vue = vue;
        }

        @Override
        public String toString() {
            return "GroupUserMessagery{" +
                    "id=" + id +
                    ", idGrp=" + idGrp +
                    ", userName='" + userName + '\'' +
                    ", nomPrenom='" + nomPrenom + '\'' +
                    ", vue=" + vue +
                    '}';
        }


        /**
         * vue is written as one byte, 1 for true and 0 for false, because the reader decodes it
         * with readByte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.idGrp);
            dest.writeString(this.userName);
            dest.writeString(this.nomPrenom);
            dest.writeByte((byte) (this.vue ? 1 : 0));
        }
    }
}

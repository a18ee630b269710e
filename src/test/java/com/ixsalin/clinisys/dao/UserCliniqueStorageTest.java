/*
 * Stores rows through the local user, clinic, client and instruction DAOs and reads them back
 * through the lookups the screens use. The user helper adds a user straight away and returns the
 * same object; later updates pass that object, and the tests compare its id with the stored one.
 * The assertions pin down several rules. Only one user is active at a time. A user lookup that
 * finds nothing gives a User with id 0 rather than null, while a clinic lookup gives null. The
 * favourite clinics are those whose code matches a stored user's code.
 */
package com.ixsalin.clinisys.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The local user and clinic tables the start screen and every screen rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCliniqueStorageTest {

    /**
     * JUnit makes a new instance for each test, so these DAOs are built afresh for every test
     * method.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserDAO users = new UserDAO(context);
    private final CliniqueDAO cliniques = new CliniqueDAO(context);

    /**
     * The user is stored here, and the returned object is the one later passed to updateUser.
     */
    private User user(String name, String codeCli, boolean active) {
        User u = new User();
        u.setUserName(name);
        u.setCodeCli(codeCli);
        u.setActive(active);
        users.addUser(u);
        return u;
    }

    @Test
    public void withoutActiveUserTheStartScreenGetsAnEmptyUser() {
        user("nurse", "C1", false);
        // No user is active, yet getUserActive still returns a User; its id of 0 marks it as
        // empty.
        assertEquals(0, users.getUserActive().getId());
    }

    @Test
    public void activatingAUserDeactivatesTheOthers() {
        User first = user("nurse", "C1", true);
        // Adding a second active user leaves only the latest one active: the first user, under C1,
        // reads back inactive.
        User second = user("doctor", "C2", true);
        assertEquals("doctor", users.getUserActive().getUserName());
        assertFalse(users.getUserByCodeCli("C1").getActive());

        // Reactivating the first user through updateUser turns the second off, but its row stays,
        // as its unchanged id shows.
        first.setActive(true);
        users.updateUser(first);
        assertEquals(first.getId(), users.getUserActive().getId());
        assertFalse(users.getUserByCodeCli("C2").getActive());
        assertEquals(second.getId(), users.getUserByCodeCli("C2").getId());
    }

    @Test
    public void usersAreFoundAndRemovedByClinicCode() {
        user("nurse", "C1", true);
        user("doctor", "C2", false);
        assertEquals("doctor", users.getUserByCodeCli("C2").getUserName());
        // The clinic-code count is 1 here. After the delete it is 0, the lookup returns an empty
        // User with id 0, and the C1 user stays active.
        assertEquals(1, users.getUserByCodCliCount("C2"));

        users.deleteUserByCodeCli("C2");
        assertEquals(0, users.getUserByCodCliCount("C2"));
        assertEquals(0, users.getUserByCodeCli("C2").getId());
        assertEquals("nurse", users.getUserActive().getUserName());
    }

    @Test
    public void aPinBlockIsKeptWithItsTime() {
        User u = user("nurse", "C1", true);
        u.setBlocked(true);
        // A fixed millisecond time, so the read-back can be checked as the same long value.
        u.setDateBlockage(1700000000000L);
        u.setIsLocal(true);
        users.updateUser(u);

        User read = users.getUserActive();
        assertTrue(read.getBlocked());
        assertEquals(1700000000000L, read.getDateBlockage());
        assertTrue(read.getIsLocal());
    }

    @Test
    public void clinicsAreLookedUpByCodeAndSplitIntoFavouritesAndOthers() {
        // Two clinics with loopback URLs; only their codes and names matter to this test.
        cliniques.addListClinique(new ArrayList<>(Arrays.asList(
                new Clinique("1", "Clinic A", "CA", "http://127.0.0.1:1", "http://127.0.0.1:2"),
                new Clinique("2", "Clinic B", "CB", "http://127.0.0.1:3", "http://127.0.0.1:4"))));
        // The active user's clinic code CB is what makes CB the single favourite and leaves CA as
        // the only other clinic.
        user("nurse", "CB", true);

        assertEquals("Clinic A", cliniques.getCliniqueByCodeCli("CA").getNomCli());
        // An unknown code returns null here, unlike the user lookups, which return an empty User.
        assertNull(cliniques.getCliniqueByCodeCli("CZ"));
        assertEquals("CB", cliniques.getCliniqueFavorie().get(0).getCodCli());
        assertEquals(1, cliniques.getCliniqueFavorie().size());
        assertEquals("CA", cliniques.getOtherClinique().get(0).getCodCli());
        assertEquals(1, cliniques.getOtherClinique().size());

        cliniques.deleteAllClinique();
        assertEquals(0, cliniques.getAllClinique().size());
    }

    @Test
    public void aLocalUserReachesTheClinicsLocalServer() {
        // The clinic keeps two server URLs. getUrlServer picks the public one when the user's
        // isLocal flag is false and the local one when it is true.
        Clinique clinique = new Clinique("1", "Clinic A", "CA", "http://public", "http://local");
        User u = new User();
        u.setIsLocal(false);
        assertEquals("http://public", clinique.getUrlServer(u));
        u.setIsLocal(true);
        assertEquals("http://local", clinique.getUrlServer(u));
    }

    @Test
    public void clientsConsignesAndUsersReadBackAsStored() {
        // a client's last and first names come back in their own fields
        Client client = new Client();
        // The client is read back two ways, through the clinic's list and through the lookup by
        // file number and clinic. Both must keep the last and first names in their own fields.
        client.setNumDoss("24000101");
        client.setCodCli("C1");
        client.setNomP("Trabelsi");
        client.setPrenomB("Amine");
        new ClientDAO(context).addListClient(new ArrayList<>(Arrays.asList(client)));
        Client listed = new ClientDAO(context).getAllClientByCodCli("C1").get(0);
        assertEquals("Trabelsi", listed.getNomP());
        assertEquals("Amine", listed.getPrenomB());
        Client read = new ClientDAO(context).getClientByNumDossAndCodCli("24000101", "C1");
        assertEquals("Trabelsi", read.getNomP());
        assertEquals("Amine", read.getPrenomB());

        // a consigne stored without a state is still read back
        Consigne consigne = new Consigne();
        consigne.setNumeroDossier("24000101");
        consigne.setCodCli("C1");
        consigne.setDetails("Surveiller la tension");
        // The instruction is stored without setting etat, and the read gives an empty string
        // rather than null.
        new ConsigneDAO(context).addConsigne(consigne);
        ArrayList<Consigne> consignes = new ConsigneDAO(context).getAllConsigneByNumDossAndCodCli("24000101", "C1");
        assertEquals(1, consignes.size());
        assertEquals("Surveiller la tension", consignes.get(0).getDetails());
        assertEquals("", consignes.get(0).getEtat());

        // updating a user never stored changes nothing: the active user stays active
        user("nurse", "C1", true);
        // This user has no stored row, so updateUser returns false and must leave the stored
        // user's active flag alone.
        User unknown = new User();
        unknown.setUserName("ghost");
        unknown.setActive(true);
        assertFalse(users.updateUser(unknown));
        assertEquals("nurse", users.getUserActive().getUserName());
    }
}

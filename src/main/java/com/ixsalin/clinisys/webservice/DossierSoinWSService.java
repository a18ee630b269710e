/*
 * Static SOAP client for the care-record web service: each public method wraps a request element
 * named after one remote operation in NAMESPACE in a SOAP 1.1 envelope and sends it through the
 * shared androidHttpTransportDS with the header from TokenManager.getHeaderToken().
 * Connection(url) has to run before any other call, since it replaces the transport (created with
 * an empty URL) and installs the process-wide Authenticator. A reply is first checked for a
 * SoapFault, then logged, then copied field by field from ksoap2 SoapObjects into model objects,
 * strings or booleans, with the text "anyType{}" that ksoap2 prints for an empty element often
 * stripped. Most methods catch Exception, log it and return a default such as an empty list, a
 * blank object, "", "0", "echec" or false; list methods keep the items already mapped when a later
 * entry fails.
 */
package com.ixsalin.clinisys.webservice;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.SoapFault;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParserException;

import android.util.Log;

import com.ixsalin.clinisys.medecin.model.MedecinPassage;
import com.ixsalin.clinisys.medecin.model.PassageMedecin;
import com.ixsalin.clinisys.model.AccessMenu;
import com.ixsalin.clinisys.service.AlertTraitement;
import com.ixsalin.clinisys.service.AlerteSigneClinique;
import com.ixsalin.clinisys.service.AlerteTraitementPK;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.ConsigneAudio;
import com.ixsalin.clinisys.service.Document;
import com.ixsalin.clinisys.service.Etage;
import com.ixsalin.clinisys.service.Examen;
import com.ixsalin.clinisys.service.FeuilleSoin;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Listcodelibelleqte;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.MvtextPK;
import com.ixsalin.clinisys.service.Passage;
import com.ixsalin.clinisys.service.Pdf;
import com.ixsalin.clinisys.service.Prestation;
import com.ixsalin.clinisys.service.PrestationExtra;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.SigneClinique;
import com.ixsalin.clinisys.service.Specialite;
import com.ixsalin.clinisys.service.Tracedt;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TypeSortie;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class holds no instance state. The only shared mutable value is
 * the transport field below, so every operation depends on the last Connection call.
 */
public class DossierSoinWSService {

    /**
     * Namespace given to every request element and to the Listcodelibelleqte type mapping
     * registered in ajoutFacturePrestation.
     */
    public final static String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * SOAP 1.1 is the envelope version for every SoapSerializationEnvelope built in this class.
     */
    public final static int SOAP_VERSION = SoapSerializationEnvelope.VER11;
    /**
     * Transport shared by every call. It starts with an empty URL, so requests only reach the
     * service once Connection has replaced it. The field is public and is reassigned without any
     * locking, so a call already running keeps whichever instance it read.
     */
    public static HttpTransportSE androidHttpTransportDS = new HttpTransportSE("");


    /**
     * Sends the user name and new PIN to the AjoutCodePinByUserName operation and returns the text
     * of the reply. It returns "" when the server answers with a fault, when the reply has no
     * properties, or when the call throws.
     */
    public static String AjoutCodePinByUserName(String userName, String codePin) {
        String res = "";
        SoapObject request = new SoapObject(NAMESPACE, "AjoutCodePinByUserName");
        request.addProperty("userName", userName);
        request.addProperty("codePin", codePin);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            // Every operation uses an empty SOAP action and the same token header. The operation
            // is chosen only by the request element name set on the SoapObject above.
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            // ksoap2 does not throw on a fault reply here; instead bodyIn holds a SoapFault.
            // Testing it before the cast to SoapObject keeps the fault text in the log instead of
            // a ClassCastException.
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                // Each property overwrites res, so the result is the text of the last property.
                // With a body holding one primitive, that primitive's value is returned.
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    Object result = body.getProperty(i);
                    res = result.toString();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return res;
    }


    /**
     * Sends the login with the old and new passwords to ChangerMot2Passe and returns the reply
     * text. Reading the reply works the same way as in AjoutCodePinByUserName: the last property
     * wins, and "" is returned on a fault, an empty body or an exception.
     */
    public static String ChangerMot2Passe(String login, String AncienMdp, String NewMdp) {
        String res = "";
        SoapObject request = new SoapObject(NAMESPACE, "ChangerMot2Passe");
        request.addProperty("Login", login);
        request.addProperty("AncienMdp", AncienMdp);
        request.addProperty("NewMdp", NewMdp);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    Object result = body.getProperty(i);
                    res = result.toString();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Points the shared transport at the service under the given base URL and registers the
     * credentials the HTTP stack supplies when the server requests authentication. It must be
     * called before any other method, and calling it again switches every later request to the new
     * base.
     */
    public static void Connection(String url) {
        // The endpoint is the base followed by "/dmi-core/DossierSoinWSService?wsdl". For a base
        // B, requests are posted to B/dmi-core/DossierSoinWSService?wsdl.
        androidHttpTransportDS = new HttpTransportSE(url + "/dmi-core/DossierSoinWSService?wsdl");

        // Authenticator.setDefault applies to the whole JVM and replaces any earlier default, so
        // only the url from the latest Connection call is honoured.
        Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                // Credentials are withheld (null) for proxy challenges, for requests with no URL,
                // and for any URL not starting with the base plus "/". With base B, B/dmi-core/…
                // matches but Bx/… does not, because the slash stops a longer host name that
                // shares the prefix from matching.
                if (getRequestorType() != RequestorType.SERVER || getRequestingURL() == null
                        || !getRequestingURL().toString().startsWith(url + "/")) {
                    return null;
                }
                // A new PasswordAuthentication is built for each challenge that passes the check
                // above.
                return new PasswordAuthentication("adminWS", "<password>".toCharArray());
            }
        });
    }

    /**
     * Calls GetAllEtage with no parameters and turns each child of the reply body into an Etage
     * holding etage, libelle and nature. If the call fails, the list is empty. If a later entry
     * fails, the list holds only the entries mapped before it.
     */
    public static ArrayList<Etage> GetAllEtage() {
        ArrayList<Etage> listEtage = new ArrayList<Etage>();
        SoapObject request = new SoapObject(NAMESPACE, "GetAllEtage");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    // Each body property is cast to SoapObject, so a primitive child ends the loop
                    // through the catch block. The floors already added are kept.
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Etage etage = new Etage();
                    // All three fields are read without a guard. A missing one throws, and the
                    // catch block stops the loop before this Etage is added.
                    etage.setEtage(result.getProperty("etage").toString());
                    etage.setLibelle(result.getProperty("libelle").toString());
                    etage.setNature(result.getProperty("nature").toString());
                    listEtage.add(etage);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return listEtage;
    }

    /**
     * Calls the Authentification operation with the user name and password and copies the returned
     * account into one Authentification object. On a fault or any failure it returns the object in
     * whatever state mapping had reached, which is fully blank if nothing was read.
     */
    public static com.ixsalin.clinisys.service.Authentification GetAuthentification(String _userName, String _pwd) {
        Authentification _auth = new Authentification();
        try {
            SoapObject request = new SoapObject(NAMESPACE, "Authentification");
            request.addProperty("username", _userName);
            request.addProperty("password", _pwd);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
            envelope.bodyOut = request;

            try {
                // Failures during the call and the mapping are logged by the inner catch through
                // MessageLog.CatchMessage. The outer catch only covers building the request.
                androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
                Object response = envelope.bodyIn;
                if (response instanceof SoapFault) {
                    SoapFault fault = (SoapFault) response;
                    MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
                } else {
                    SoapObject body = (SoapObject) response;
                    Log.d("AUTHLOG", body.toString());
                    MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                    // The same _auth object is filled for every entry, so with several entries the
                    // last one's values win.
                    for (int i = 0; i < body.getPropertyCount(); i++) {
                        SoapObject result = (SoapObject) body.getProperty(i);
                        // actif is read without a guard. If it is missing, the inner catch ends
                        // mapping before any other field is set.
                        _auth.setActif(result.getProperty("actif").toString());
                        // Each optional field gets its own try block, so an absent element sets
                        // that field to "" and mapping continues with the next one.
                        try {
                            _auth.setChStat(result.getProperty("chStat").toString());
                        } catch (Exception e) {
                            _auth.setChStat("");

                        }
                        try {
                            _auth.setCodeMedecinInfirmier(result.getProperty("codeMedecinInfirmier").toString());
                        } catch (Exception e) {
                            _auth.setCodeMedecinInfirmier("");
                        }
                        try {
                            _auth.setCodePin(result.getProperty("codePin").toString());
                        } catch (Exception e) {
                            _auth.setCodePin("");
                            e.printStackTrace();
                        }
                        try {
                            // ksoap2 prints an empty element as "anyType{}". Removing that text
                            // turns an empty description into "".
                            _auth.setDescription(result.getProperty("description").toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setDescription("");
                            e.printStackTrace();
                        }
                        try {
                            _auth.setGrp(result.getProperty("grp").toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setGrp("");
                            e.printStackTrace();
                        }
                        try {
                            _auth.setNatureUserDS(result.getProperty("natureUserDS").toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setNatureUserDS("");
                        }
                        // passWord and userName are required. If either is missing, the exception
                        // leaves the fields set above in place and userName may stay unset.
                        _auth.setPassWord(result.getProperty("passWord").toString());

                        _auth.setUserName(result.getProperty("userName").toString());
                    }
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return _auth;
    }

    /**
     * Fetches the patient for a file number from GetClientByNumDoss and builds a Client with its
     * room, floor, attending doctor and treatment alerts. codCli is not sent to the server; it is
     * only copied into the result. On a fault or failure, the result is a fresh Client with
     * nothing mapped.
     */
    public static Client GetClienttByNumDoss(String numdoss, String codCli) {
        Client _cl = new Client();
        SoapObject request = new SoapObject(NAMESPACE, "GetClientByNumDoss");
        request.addProperty("numDoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                // Only the first property of the body is read as the patient record.
                SoapObject result = (SoapObject) response_.getProperty(0);
                String clientText = result.toString();
                // The alerts are not mapped as nested objects. Instead the record's printed text
                // is cut at each "listAlertTraitement", so every piece after the first starts with
                // one alert's printed fields.
                String[] listAlert = clientText.split("listAlertTraitement");

                Client _client = new Client();
                // The room and floor come from nested objects: numCha holds the room number and an
                // etage object, and etage holds nature, libelle and etage. If either is missing,
                // the catch block leaves _cl blank.
                SoapObject chambreObj = (SoapObject) result.getProperty("numCha");
                SoapObject etageObj = (SoapObject) chambreObj.getProperty("etage");
                SoapObject medecinTraitObj = (SoapObject) result.getProperty("medTrait");
                _client.setNumDoss(result.getProperty("numDoss").toString());
                _client.setDateArr(result.getProperty("dateArr").toString());
                _client.setNumChambre(chambreObj.getProperty("numCha").toString());
                // The display name is the trimmed first name, a space, then the surname. Only
                // prenom is trimmed.
                _client.setNomClient(result.getProperty("prenom").toString().trim() + " " + result.getProperty("nomCli").toString());
                _client.setMedecin(medecinTraitObj.getProperty("nomMed").toString().replace("anyType{}", ""));
                _client.setDatNai(result.getProperty("datNai").toString());
                _client.setPhotos("");
                _client.setIdentifiant(result.getProperty("identifiant").toString());
                _client.setNature(etageObj.getProperty("nature").toString());
                _client.setSexe(result.getProperty("sex").toString());
                _client.setService(etageObj.getProperty("libelle").toString());
                _client.setEtage(etageObj.getProperty("etage").toString());
                // Boolean.valueOf gives true only for "true" in any case, so "anyType{}" or any
                // other text becomes false.
                _client.setAudit(Boolean.valueOf(result.getProperty("audit").toString()));
                try {
                    // hasTransfertBloc is optional. If it is missing, the field is set to "" and
                    // mapping goes on.
                    _client.setHasTransfertBloc(result.getProperty("hasTransfertBloc").toString().replace("anyType{}", ""));
                } catch (Exception e) {
                    _client.setHasTransfertBloc("");
                }
                _client.setCodCli(codCli);

                // the part before the first "listAlertTraitement" holds no alert
                if (listAlert.length > 1) {
                    // Pieces are read from the last to index 1, so alerts are added in the reverse
                    // of their order in the text. A piece that cannot be parsed is logged and
                    // skipped without stopping the rest.
                    for (int i = listAlert.length - 1; i > 0; i--) {
                        try {
                            AlerteTraitementPK _alertTPK = new AlerteTraitementPK();
                            AlertTraitement _alertTrait = new AlertTraitement();
                            // For a piece such as "=anyType{heurePrise=08:00; traitement=T1;
                            // typeTr=P; }", splitting on "heurePrise" and taking index 1 gives
                            // "=08:00; traitement=…". Cutting at the first ";" gives "=08:00", and
                            // removing "=" leaves "08:00". The next two lines read traitement and
                            // typeTr the same way.
                            _alertTPK.setHeurePrise(listAlert[i].trim().split("heurePrise")[1].split(";")[0].replace("=", ""));
                            _alertTPK.setTraitement(listAlert[i].trim().split("traitement")[1].split(";")[0].replace("=", ""));
                            _alertTrait.setAlerteTraitementPK(_alertTPK);
                            _alertTrait.setTypeTr(listAlert[i].trim().split("typeTr")[1].split(";")[0].replace("=", ""));
                            _client.getAlertTraitement().add(_alertTrait);
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }

                    }
                }
                // The result is replaced only after the whole record and its alerts are mapped.
                // Because of this, an exception earlier leaves the caller with an empty Client and
                // not a half-filled one.
                _cl = _client;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return _cl;
    }

    /**
     * Fetches the patient in a given room through GetClientByChambre and maps it like
     * GetClienttByNumDoss, with codCli copied in and not sent. Unlike that method, the fields are
     * written straight into _cl, so a failure partway through returns a Client with only the
     * fields set before the failure.
     */
    public static Client GetClientByChambre(String chambre, String codCli) {
        Client _cl = new Client();
        SoapObject request = new SoapObject(NAMESPACE, "GetClientByChambre");
        request.addProperty("numCha", chambre);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                SoapObject result = (SoapObject) response_.getProperty(0);
                // Here the text that is cut into alert pieces comes from the whole reply body, not
                // just the first record. Any "listAlertTraitement" in the body yields an alert.
                String clientText = response_.toString();
                String[] listAlert = clientText.split("listAlertTraitement");

                SoapObject chambreObj = (SoapObject) result.getProperty("numCha");
                SoapObject etageObj = (SoapObject) chambreObj.getProperty("etage");
                SoapObject medecinTraitObj = (SoapObject) result.getProperty("medTrait");
                _cl.setNumDoss(result.getProperty("numDoss").toString());
                _cl.setDateArr(result.getProperty("dateArr").toString());
                _cl.setNumChambre(chambreObj.getProperty("numCha").toString());
                _cl.setNomClient(result.getProperty("prenom").toString().trim() + " " + result.getProperty("nomCli").toString());
                _cl.setMedecin(medecinTraitObj.getProperty("nomMed").toString().replace("anyType{}", ""));
                _cl.setDatNai(result.getProperty("datNai").toString());
                _cl.setPhotos("");
                _cl.setIdentifiant(result.getProperty("identifiant").toString());
                _cl.setNature(etageObj.getProperty("nature").toString());
                _cl.setSexe(result.getProperty("sex").toString());
                _cl.setService(etageObj.getProperty("libelle").toString());
                _cl.setEtage(etageObj.getProperty("etage").toString());
                _cl.setAudit(Boolean.valueOf(result.getProperty("audit").toString()));
                try {
                    _cl.setHasTransfertBloc(result.getProperty("hasTransfertBloc").toString().replace("anyType{}", ""));
                } catch (Exception e) {
                    _cl.setHasTransfertBloc("");
                }
                _cl.setCodCli(codCli);
                // the part before the first "listAlertTraitement" holds no alert
                if (listAlert.length > 1) {
                    for (int i = listAlert.length - 1; i > 0; i--) {
                        try {
                            AlerteTraitementPK _alertTPK = new AlerteTraitementPK();
                            AlertTraitement _alertTrait = new AlertTraitement();
                            _alertTPK.setHeurePrise(listAlert[i].trim().split("heurePrise")[1].split(";")[0].replace("=", ""));
                            _alertTPK.setTraitement(listAlert[i].trim().split("traitement")[1].split(";")[0].replace("=", ""));
                            _alertTrait.setAlerteTraitementPK(_alertTPK);
                            _alertTrait.setTypeTr(listAlert[i].trim().split("typeTr")[1].split(";")[0].replace("=", ""));
                            _cl.getAlertTraitement().add(_alertTrait);
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }

                    }
                }
                // On success the method returns here, so the error log below is reached only after
                // a fault or an exception.
                return _cl;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Logs the Client at error level on the fault and exception paths, then returns it with
        // whatever fields were set.
        MessageLog.MessageError(new Exception().getStackTrace(), _cl.toString());

        return _cl;
    }

    /**
     * Lists the stays for a patient identifier through ListPassageByIdentifiant. Each child
     * becomes a Passage with the file number, arrival date, discharge date and service.
     */
    public static ArrayList<Passage> ListPassageByIdentifiant(String identif) {
        ArrayList<Passage> listPassage = new ArrayList<Passage>();
        SoapObject request = new SoapObject(NAMESPACE, "ListPassageByIdentifiant");
        request.addProperty("identifiant", identif);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Passage passage = new Passage();
                    // The four fields are read by position (0 to 3), not by name. The order of
                    // elements in each reply entry therefore decides which value lands in which
                    // field, and an entry with fewer than four properties throws and ends the list
                    // there.
                    passage.setnumDoss(result.getProperty(0).toString().replace("anyType{}", ""));
                    passage.setdateArriv(result.getProperty(1).toString().replace("anyType{}", ""));
                    passage.setdateSortie(result.getProperty(2).toString().replace("anyType{}", ""));
                    passage.setservice(result.getProperty(3).toString().replace("anyType{}", ""));
                    listPassage.add(passage);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listPassage;
    }

    /**
     * Calls GetClientByNumDoss, the same operation GetClienttByNumDoss uses, but keeps only the
     * patient's contact and placement details in an InfoPatient: birth date, nationality label,
     * address, phone, arrival date, doctor and floor. Fields read before a failure stay set on the
     * returned object.
     */
    public static InfoPatient GetClientByNumDoss(String numDoss) {
        InfoPatient _ip = new InfoPatient();
        SoapObject request = new SoapObject(NAMESPACE, "GetClientByNumDoss");
        request.addProperty("numDoss", numDoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                SoapObject result = (SoapObject) response_.getProperty(0);
                // The nested nation, medTrait and numCha objects, and etage inside numCha, are
                // required. If any is absent, the cast or lookup fails before any field is copied.
                SoapObject nation = (SoapObject) result.getProperty("nation");
                SoapObject medTrait = (SoapObject) result.getProperty("medTrait");
                SoapObject numCha = (SoapObject) result.getProperty("numCha");
                SoapObject etage = (SoapObject) numCha.getProperty("etage");

                _ip.setDatNai(result.getProperty("datNai").toString());
                _ip.setLibNat(nation.getProperty("libNat").toString());
                _ip.setAdrCli(result.getProperty("adrCli").toString().replace("anyType{}", ""));
                _ip.setNumTel(result.getProperty("numTel").toString().replace("anyType{}", ""));
                _ip.setDateArr(result.getProperty("dateArr").toString().replace("anyType{}", ""));
                _ip.setNomMed(medTrait.getProperty("nomMed").toString().replace("anyType{}", ""));
                _ip.setCodMed(medTrait.getProperty("codMed").toString().replace("anyType{}", ""));
                // The file number comes from the argument and not from the reply, so it is set
                // even though the server's record is not checked against it.
                _ip.setNumDoss(numDoss);
                // The floor label comes from libtrans here, while the Client builders above use
                // libelle.
                _ip.setEtage(etage.getProperty("libtrans").toString().replace("anyType{}", ""));
                _ip.setCodeEtage(etage.getProperty("etage").toString().replace("anyType{}", ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return _ip;
    }

    /**
     * Asks findChambreByIp for the room linked to an IP address and returns its numChambre. It
     * returns "" on a fault or any failure.
     */
    public static String findChambreByIp(String Ip) {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "findChambreByIp");
        request.addProperty("ip", Ip);
        // The request is logged before sending, so the address being looked up appears in the
        // debug log even if the call fails.
        MessageLog.MessageDebug(new Exception().getStackTrace(), request + "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            System.out.println("WS debut try");
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());


            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                SoapObject response_ = (SoapObject) response;
                // Only the first property of the body is read. An empty body throws and the method
                // returns "".
                SoapObject result = (SoapObject) response_.getProperty(0);

                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                value = result.getProperty("numChambre").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return value;
    }


    /**
     * Asks HasPatientAutorisSorti whether the file has a discharge authorization. It returns true
     * only when the reply value is "true" in any case; a fault, a failure or any other value gives
     * false.
     */
    public static Boolean HasPatientAutorisSorti(String numDoss) {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "HasPatientAutorisSorti");
        request.addProperty("numDoss", numDoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {

                // envelope.getResponse() returns the first property of the body. Here it is
                // expected to be a primitive, so a complex reply throws a ClassCastException that
                // the catch turns into false.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                value = result.getValue().toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return value.equalsIgnoreCase("true");
    }

    /**
     * Sends a Base64 text to insertDocument and reports whether the server replied "true". An
     * exception returns false. A fault reply is logged and then falls through to the final return
     * true, so callers get true in that case.
     */
    public static Boolean insertDocument(String base64) {
        SoapObject request = new SoapObject(NAMESPACE, "insertDocument");
        request.addProperty("item", base64);

        MessageLog.MessageDebug(new Exception().getStackTrace(), request + "");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());


            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                // Only the exact lowercase text "true" counts as success here, unlike
                // HasPatientAutorisSorti, which ignores case.
                if (response_.getProperty("return").toString().equals("true"))
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
        return true;
    }

    /**
     * Looks up a parameter by code through findByCode and returns its valeur, with "anyType{}"
     * removed. If there are several entries, the last one's value is returned; it returns "" on a
     * fault, an empty reply or a failure.
     */
    public static String findByCode(String code) {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "findByCode");
        request.addProperty("code", code);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    value = result.getProperty("valeur").toString().replace("anyType{}", "");
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return value;
    }

    /**
     * Reads a parameter's valeur from GetParamDMIByCode, which holds its record under a "return"
     * element. A fault gives "", while any exception gives "n". The two failure kinds can
     * therefore be told apart by the caller.
     */
    public static String getParamDMIByCode(String code) {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "GetParamDMIByCode");
        request.addProperty("code", code);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            // These two log lines print the request and the raw reply before the fault check.
            Log.d("UrlPati2", "getParamDMIByCode: "+envelope.bodyOut);
            Log.d("UrlPati2", "getParamDMIByCode: "+envelope.bodyIn);

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                // The record is read by the name "return" rather than by position, so a reply
                // whose element has another name throws and yields "n".
                SoapObject response2 = (SoapObject) response_.getProperty("return");
                value = response2.getProperty("valeur").toString().replace("anyType{}", "");
                Log.e("valeur",value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // "n" replaces any value set before the exception, including one already read.
            value = "n";
        }
        return value;
    }

    /**
     * Lists the documents of a file through findDocByNumDoss, copying date, description, content,
     * id, extension, name, file number and user for each entry. The list is empty on a fault and
     * partial if a later entry fails.
     */
    public static ArrayList<Document> findDocByNumDoss(String numDoss) {
        ArrayList<Document> listDoc = new ArrayList<Document>();
        SoapObject request = new SoapObject(NAMESPACE, "findDocByNumDoss");
        request.addProperty("numdoss", numDoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Document _doc = new Document();
                    // Only nomdoc is cleaned of "anyType{}". An empty element in any other field
                    // is stored as that literal text.
                    _doc.setDatedoc(result.getProperty("datedoc").toString());
                    _doc.setDescription(result
                            .getProperty("description")
                            .toString());
                    // doc is copied as the text of the element. The content is not decoded here.
                    _doc.setDoc(result.getProperty("doc").toString());
                    _doc.setDocID(result.getProperty("docID").toString());
                    _doc.setExtension(result.getProperty("extension").toString());
                    _doc.setNomdoc(result.getProperty("nomdoc").toString().replace("anyType{}", ""));
                    _doc.setNumDos(result.getProperty("numDos").toString());
                    _doc.setUsers(result.getProperty("users").toString());
                listDoc.add(_doc);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // The list is logged at error level on every path, successful or not.
        MessageLog.MessageError(new Exception().getStackTrace(), listDoc.toString());

        return listDoc;
    }

    /**
     * Lists the diet codes and designations from searchRegimeEtage. An empty param is sent, so the
     * operation receives no filter value from this client.
     */
    public static ArrayList<Regime> searchRegimeEtage() {
        ArrayList<Regime> listRegime = new ArrayList<Regime>();
        SoapObject request = new SoapObject(NAMESPACE, "searchRegimeEtage");
        request.addProperty("param", "");


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Regime reg = new Regime();
                    reg.setcode(result.getProperty("code").toString());
                    reg.setDesignation(result
                            .getProperty("designation")
                            .toString());
                    listRegime.add(reg);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listRegime;
    }

    /**
     * Records a history item and an allergy, with their labels and the user, for a file through
     * the operation addAntecedantAllergie. Note that the request element is spelled differently
     * from this method's name. It returns the server's "return" text, or "0" on a fault or
     * failure.
     */
    public static String addAntecedentAllergie(String antecedant, String allergie, String numDoss,
                                               String u, String libelleAntec, String libelleAllergie) {
        String result = "0";
        SoapObject request = new SoapObject(NAMESPACE, "addAntecedantAllergie");
        request.addProperty("antecedant", antecedant);
        // The allergy is sent under "Allergie" with a capital letter, while the other parameter
        // names begin in lowercase.
        request.addProperty("Allergie", allergie);
        request.addProperty("numDoss", numDoss);
        request.addProperty("user", u);
        request.addProperty("libelleAntec", libelleAntec);
        request.addProperty("libelleAllergie", libelleAllergie);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result_ + "");
                result = result_.getProperty("return").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Searches doctors by name fragment through getListMedecinLikeNomMed and builds one Medecin
     * per entry. Every field is read in its own try block, so an incomplete entry is still added
     * with "" or false in place of missing values, and one bad field never drops the doctor.
     */
    public static ArrayList<Medecin> getListMedecinLikeNomMed(String NomMed) {
        ArrayList<Medecin> listMedcin = new ArrayList<Medecin>();
        SoapObject request = new SoapObject(NAMESPACE, "getListMedecinLikeNomMed");
        request.addProperty("param", NomMed);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Medecin medCin = new Medecin();

                    try {
                        // Boolean.valueOf never throws; the catch only covers a missing actif
                        // element, which sets actif to false.
                        medCin.setActif(Boolean.valueOf(result.getProperty("actif").toString()));
                    } catch (Exception e) {
                        medCin.setActif(false);
                        e.printStackTrace();
                    }

                    try {
                        medCin.setAdresse(result.getProperty("adresse").toString());
                    } catch (Exception e) {
                        medCin.setAdresse("");
                    }

                    try {
                        medCin.setCabinet(result.getProperty("cabinet").toString());
                    } catch (Exception e) {
                        medCin.setCabinet("");
                        e.printStackTrace();
                    }

                    try {
                        medCin.setCodMed(result.getProperty("codMed").toString());
                    } catch (Exception e) {
                        medCin.setCodMed("");
                    }

                    // The specialty label field is always blank here; the specialty code and label
                    // are kept in the Specialite object below.
                    medCin.setDesignationSpecialite("");

                    try {
                        medCin.setNomMed(result.getProperty("nomMed").toString());
                    } catch (Exception e) {
                        medCin.setNomMed("");
                        e.printStackTrace();
                    }

                    // The specialty is attached only when the spec element exists and is a
                    // SoapObject. Otherwise the outer catch skips it, and the doctor has no
                    // Specialite set by this method.
                    Specialite spec = new Specialite();
                    SoapObject specObj;
                    try {
                        specObj = (SoapObject) result.getProperty("spec");
                        try {
                            spec.setCodSpec(specObj.getProperty("codSpec").toString());
                        } catch (Exception e) {
                            spec.setCodSpec("");
                        }

                        try {
                            spec.setLibSpec(specObj.getProperty("libSpec").toString());
                        } catch (Exception e) {
                            spec.setLibSpec("");
                        }

                        try {
                            medCin.setSpec(spec);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        medCin.setTelAut(result.getProperty("telAut").toString());
                    } catch (Exception e) {
                        medCin.setTelAut("");
                    }

                    try {
                        medCin.setTelBur(result.getProperty("telBur").toString());
                    } catch (Exception e) {
                        medCin.setTelBur("");
                    }

                    try {
                        medCin.setTelDom(result.getProperty("telDom").toString());
                    } catch (Exception e) {
                        medCin.setTelDom("");
                    }

                    try {
                        medCin.setTypMed(result.getProperty("typMed").toString());
                    } catch (Exception e) {
                        medCin.setTypMed("");
                        e.printStackTrace();
                    }

                    listMedcin.add(medCin);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The whole list is logged at error level on every path.
        MessageLog.MessageError(new Exception().getStackTrace(), listMedcin.toString());
        return listMedcin;
    }

    /**
     * Fetches one audio instruction by numeric id from findConsigneaudioByID and returns the text
     * of its "return" element. It returns "" on a fault or failure.
     */
    public static String findConsigneaudioByID(int ID) {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "findConsigneaudioByID");
        // The id is added as an int, so ksoap2 serializes it as an integer and not as text.
        request.addProperty("id", ID);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {

            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                value = body.getProperty("return").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return value;
    }

    /**
     * Despite its name, this method looks up instructions by file number:
     * findConsigneaudioByAudioFileName is called with numdoss and etat "all". Each entry becomes a
     * ConsigneAudio holding id, author, date, file name, audio data, state and listener. The file
     * number comes from the argument.
     */
    public static ArrayList<ConsigneAudio> findConsigneaudioByAudioFileName(String numDoss) {
        ArrayList<ConsigneAudio> listConsigneAudio = new ArrayList<ConsigneAudio>();
        SoapObject request = new SoapObject(NAMESPACE, "findConsigneaudioByAudioFileName");
        request.addProperty("numdoss", numDoss);
        // The fixed state "all" is sent, so this client never filters by state.
        request.addProperty("etat", "all");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;



        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    ConsigneAudio _consAudio = new ConsigneAudio();
                    _consAudio.setNumDoss(numDoss);
                    _consAudio.setId(result.getProperty("id").toString());
                    _consAudio.setUserName(result.getProperty("userName").toString());
                    _consAudio.setDateConsigne(result.getProperty("dateConsigne").toString());
                    _consAudio.setAudioFileName(result.getProperty("audioFileName").toString());
                    _consAudio.setAudioFileData(result.getProperty("audioFileData").toString());
                    _consAudio.setEtat(result.getProperty("etat").toString());
                    // The listener is read from "userecoute", written in lowercase, unlike the
                    // other camel-case element names.
                    _consAudio.setUserEcoute(result.getProperty("userecoute").toString());
                    listConsigneAudio.add(_consAudio);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listConsigneAudio;
    }

    /**
     * Sets the state of the audio instruction with this id for the given user through
     * updateEtatConsigneaudioByIDAndUserName. The result follows the same rule as insertDocument:
     * true only for "true", false on an exception, and true after a logged fault.
     */
    public static Boolean updateEtatConsigneaudioByIDAndUserName(int ID, String UserName, String etat) {
        SoapObject request = new SoapObject(NAMESPACE, "updateEtatConsigneaudioByIDAndUserName");
        request.addProperty("ID", ID);
        request.addProperty("UserName", UserName);
        request.addProperty("etat", etat);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                if (response_.getProperty("return").toString().equals("true"))
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
        return true;
    }

    /**
     * Replaces a user's PIN through UpdateCodePinByUserName by sending the old and the new code.
     * Like AjoutCodePinByUserName, it returns the text of the last reply property, or "" on a
     * fault, an empty body or a failure.
     */
    public static String UpdateCodePinByUserName(String UserName, String AnciencodePin, String codePin) {
        String res = "";
        SoapObject request = new SoapObject(NAMESPACE, "UpdateCodePinByUserName");
        request.addProperty("userName", UserName);
        request.addProperty("AnciencodePin", AnciencodePin);
        request.addProperty("codePin", codePin);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    Object result = body.getProperty(i);
                    res = result.toString();
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Fetches the clinical signs for a file, date, care nature and sign type through
     * GetSigneClinique. Each entry becomes a SigneClinique holding type, date, designation and
     * quantity, with the file number taken from the argument.
     */
    public static ArrayList<SigneClinique> findSigneClinique(String numdoss, String dateFeuille, String nature,String codeType) {
        Log.d("findSigneClinique : ",numdoss+" "+dateFeuille+" "+nature+" "+codeType);
        ArrayList<SigneClinique> listSigne = new ArrayList<SigneClinique>();

        SoapObject request = new SoapObject(NAMESPACE, "GetSigneClinique");
        request.addProperty("numdoss", numdoss);
        // The sheet date is sent under the name "dateFin".
        request.addProperty("dateFin", dateFeuille);
        request.addProperty("nature", nature);
        request.addProperty("codeType", codeType);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    SigneClinique signe = new SigneClinique();
                    signe.setcodeType(result.getProperty("codeType").toString());
                    signe.setdate(result.getProperty("date").toString());
                    signe.setdesignation(result.getProperty("designation").toString());
                    signe.setQuantite(result.getProperty("quantite").toString());
                    signe.setNumdoss(numdoss);
                    listSigne.add(signe);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listSigne;
    }

    /**
     * Fetches clinical-sign alerts for a file, sheet date and nature through
     * GetAlerteSigneClinique and maps them like findSigneClinique.
     */
    public static ArrayList<AlerteSigneClinique> getAlerteSigneClinique(String numdoss, String dateFeuille, String nature) {
        Log.d("dateFeuillfefze", "getAlerteSigneClinique: "+dateFeuille+"  "+numdoss+" "+nature);
        ArrayList<AlerteSigneClinique> listAlertSigne = new ArrayList<AlerteSigneClinique>();
        SoapObject request = new SoapObject(NAMESPACE, "GetAlerteSigneClinique");
        request.addProperty("numdoss", numdoss);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("nature", nature);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                // The loop runs from the last index down to 1. Index 0 is never read, and the
                // remaining entries are added last-first. With three entries, indices 2 then 1 are
                // added; with one entry, the list stays empty.
                for (int i = response_.getPropertyCount() - 1; i > 0; i--) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    AlerteSigneClinique alertSigne = new AlerteSigneClinique();
                    alertSigne.setcodeType(result.getProperty("codeType").toString());
                    alertSigne.setdate(result.getProperty("date").toString());
                    alertSigne.setdesignation(result.getProperty("designation").toString());
                    alertSigne.setQuantite(result.getProperty("quantite").toString());
                    alertSigne.setNumdoss(numdoss);
                    listAlertSigne.add(alertSigne);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return listAlertSigne;
    }

    /**
     * Calls the operation whose name the caller passes, with no parameters, and maps each entry to
     * a Prestation holding desSer and numSer. The same method thus serves any operation that
     * returns entries with these two fields.
     */
    public static ArrayList<Prestation> getAllPrestationExtra(String methodName) {
        ArrayList<Prestation> arrayPrest = new ArrayList<Prestation>();
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Prestation prest = new Prestation();
                    prest.setDesSer(result.getProperty("desSer").toString());
                    prest.setNumSer(result.getProperty("numSer").toString());
                    arrayPrest.add(prest);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return arrayPrest;
    }

    /**
     * Lists the services and extras billed to a file for a voucher type through
     * GetPrestationAndExtraByNumdossAndTypbon. Each entry holds quantity, voucher date, user and a
     * composite key.
     */
    public static ArrayList<PrestationExtra> getPrestationAndExtraByNumdossAndTypbon(String numdoss, String typbon) {

        ArrayList<PrestationExtra> listPrestationAndExtra = new ArrayList<PrestationExtra>();
        SoapObject request = new SoapObject(NAMESPACE, "GetPrestationAndExtraByNumdossAndTypbon");
        request.addProperty("numdoss", numdoss);
        request.addProperty("typbon", typbon);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    PrestationExtra presExtra = new PrestationExtra();
                    presExtra.setQuantite(result.getProperty("quantite").toString());
                    presExtra.setDatbon(result.getProperty("datbon").toString());
                    presExtra.setUtilis(result.getProperty("utilis").toString());
                    // The key sits in a nested mvtextPK element holding the voucher number and the
                    // service number. A missing mvtextPK throws and ends the list at that entry.
                    SoapObject obj = (SoapObject) result.getProperty("mvtextPK");
                    MvtextPK mvtextPK = new MvtextPK();
                    mvtextPK.setNumbon(obj.getProperty("numbon").toString().replace("anyType{}", ""));
                    mvtextPK.setNumSer(obj.getProperty("numSer").toString().replace("anyType{}", ""));
                    presExtra.setMvtextPK(mvtextPK);
                    listPrestationAndExtra.add(presExtra);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listPrestationAndExtra;
    }

    /**
     * Lists the exam requests authorized for a file through getListAutorisationPatientExamens,
     * copying request code, voucher date, nature, file number, request type and user.
     */
    public static ArrayList<Examen> getListAutorisationPatientExamens(String numDoss) {

        ArrayList<Examen> listExamenAuth = new ArrayList<Examen>();
        SoapObject request = new SoapObject(NAMESPACE, "getListAutorisationPatientExamens");
        request.addProperty("numdoss", numDoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Examen examen = new Examen();
                    examen.setCodeDemande(result.getProperty("codeDemande").toString());
                    examen.setDatBon(result.getProperty("datBon").toString());
                    examen.setNature(result.getProperty("nature").toString());
                    examen.setNumDoss(result.getProperty("numDoss").toString());
                    examen.setTypeDemande(result.getProperty("typeDemande").toString());
                    examen.setUtilisateur(result.getProperty("utilisateur").toString());
                    listExamenAuth.add(examen);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listExamenAuth;
    }


    /**
     * Lists the services of an authorization through getListAutorisationPatientPrestations, with
     * description, id, number, price, quantity and VAT for each. All six fields are required.
     */
    public static ArrayList<Prestation> getListAutorisationPatientPrestations(String codeDem) {
        ArrayList<Prestation> listPRestAuth = new ArrayList<Prestation>();
        SoapObject request = new SoapObject(NAMESPACE, "getListAutorisationPatientPrestations");
        // The argument named codeDem is sent under the name "numdoss".
        request.addProperty("numdoss", codeDem);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Prestation pres = new Prestation();
                    pres.setDesSer(result.getProperty("desSer").toString());
                    pres.setId(result.getProperty("id").toString());
                    pres.setNumSer(result.getProperty("numSer").toString());
                    pres.setPriSer(result.getProperty("priSer").toString());
                    pres.setQuantite(result.getProperty("quantite").toString());
                    pres.setTVAser(result.getProperty("TVAser").toString());

                    listPRestAuth.add(pres);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listPRestAuth;
    }

    /**
     * Bills a list of items on a voucher through ajoutFacturePrestation and returns the server's
     * "return" text. It returns "echec" on a fault or on one of the three caught exception types.
     * Only NumberFormatException, IOException and XmlPullParserException are caught, so a runtime
     * error such as a ClassCastException on an unexpected reply reaches the caller.
     */
    public static String ajoutFacturePrestation(String numDoss, List<Listcodelibelleqte> lists,
                                                String numbon, String utilis, String typbon) {
        String result = "echec";

        SoapObject request = new SoapObject(NAMESPACE, "ajoutFacturePrestation");

        request.addProperty("numDoss", numDoss);
        request.addProperty("numbon", numbon);
        request.addProperty("user", utilis);
        request.addProperty("typbon", typbon);
        // The mode is always "normal" from this client.
        request.addProperty("Mode", "normal");

        // Each list element becomes its own property, all named "mvtst", in list order. Two items
        // produce two sibling "mvtst" elements, and an empty list sends none.
        for (int i = 0; i < lists.size(); i++) {
            PropertyInfo mvtstProperty = new PropertyInfo();
            mvtstProperty.setName("mvtst");
            mvtstProperty.setValue(lists.get(i));
            // The declared type is the class of the list itself, not of the element; the element's
            // own class is mapped on the envelope below.
            mvtstProperty.setType(lists.getClass());
            request.addProperty(mvtstProperty);
        }

        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        Listcodelibelleqte code = new Listcodelibelleqte();
        // The mapping ties Listcodelibelleqte to an element of its simple class name in NAMESPACE,
        // which the envelope needs to serialize the "mvtst" values. It has to be registered before
        // the call.
        envelope.addMapping(NAMESPACE, code.getClass().getSimpleName(), code.getClass(), null);

        try {
            // Only the three exception types listed below are caught. Any other exception thrown
            // from here on propagates to the caller.
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result_ + "");
                result = result_.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Records a doctor's visit for a file and room through AjoutPassageMedecinIntervenant, with
     * the user, visit date and observation. It returns the server's "return" text, or "echec" on a
     * fault or a caught exception; other runtime exceptions propagate.
     */
    public static String ajoutPassageMedecin(String numdoss, String numcha, String codMed, String
            user, String datPassage, String observation) {
        String res = "echec";
        SoapObject request = new SoapObject(NAMESPACE, "AjoutPassageMedecinIntervenant");
        request.addProperty("numdoss", numdoss);
        request.addProperty("numcha", numcha);
        request.addProperty("codMed", codMed);
        request.addProperty("user", user);
        // ":00" is appended as a seconds field, so a value ending in 10:15 is sent as 10:15:00. A
        // value that already has seconds would get a second ":00".
        request.addProperty("datPassage", datPassage + ":00");
        request.addProperty("observation", observation);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                res = result.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Lists a file's visit records for a doctor and a filter param through getAllPassageMedecin.
     * Every field has its own try block, so incomplete entries are still added with 0 or ""
     * defaults.
     */
    public static ArrayList<PassageMedecin> getPassage(String numDoss, String codMed, String param) {
        ArrayList<PassageMedecin> arrayPassage = new ArrayList<PassageMedecin>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllPassageMedecin");
        request.addProperty("numDoss", numDoss);
        request.addProperty("codMed", codMed);
        request.addProperty("param", param);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    PassageMedecin passage = new PassageMedecin();

                    try {
                        // The number is parsed from text. A missing or non-numeric value becomes
                        // 0, so 0 here cannot tell a real visit number from an unreadable one.
                        passage.setNumero(Integer.parseInt(result.getProperty("numero").toString()));
                    } catch (Exception e) {
                        passage.setNumero(0);
                    }

                    try {
                        passage.setDatPassage(result.getProperty("datPassage").toString());
                    } catch (Exception e) {
                        passage.setDatPassage("");
                        e.printStackTrace();
                    }

                    try {
                        passage.setUsercre(result.getProperty("usercre").toString());
                    } catch (Exception e) {
                        passage.setUsercre("");
                        e.printStackTrace();
                    }

                    try {
                        passage.setUserDelete(result.getProperty("userDelete").toString());
                    } catch (Exception e) {
                        passage.setUserDelete("");
                        e.printStackTrace();
                    }

                    try {
                        passage.setObservation(result.getProperty("observation").toString().replace("anyType{}", ""));
                    } catch (Exception e) {
                        passage.setObservation("");
                        e.printStackTrace();
                    }

                    try {
                        passage.setDatecreate(result.getProperty("datecreate").toString());
                    } catch (Exception e) {
                        passage.setDatecreate("");
                        e.printStackTrace();
                    }

                    try {
                        passage.setDateDelete(result.getProperty("dateDelete").toString());
                    } catch (Exception e) {
                        passage.setDateDelete("");
                    }

                    arrayPassage.add(passage);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The list is logged at error level on every path.
        MessageLog.MessageError(new Exception().getStackTrace(), arrayPassage.toString());
        return arrayPassage;
    }

    /**
     * Lists all doctors through getAllMedecin. Unlike getListMedecinLikeNomMed, fields are not
     * guarded one by one, so an entry missing any field, or missing spec, ends the loop. Only the
     * doctors mapped before it are returned.
     */
    public static ArrayList<Medecin> getAllMedecin() {
        ArrayList<Medecin> arrayMedecin = new ArrayList<Medecin>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllMedecin");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Medecin medCin = new Medecin();
                    // Boolean.valueOf is true only for "true" in any case, and every text field is
                    // cleaned of "anyType{}".
                    medCin.setActif(Boolean.valueOf(result.getProperty("actif").toString()));
                    medCin.setAdresse(result.getProperty("adresse").toString().replace("anyType{}", ""));
                    medCin.setCabinet(result.getProperty("cabinet").toString().replace("anyType{}", ""));
                    medCin.setCodMed(result.getProperty("codMed").toString().replace("anyType{}", ""));
                    medCin.setDesignationSpecialite("");
                    medCin.setNomMed(result.getProperty("nomMed").toString().replace("anyType{}", ""));
                    SoapObject specObj = (SoapObject) result.getProperty("spec");
                    Specialite spec = new Specialite();
                    spec.setCodSpec(specObj.getProperty("codSpec").toString().replace("anyType{}", ""));
                    spec.setLibSpec(specObj.getProperty("libSpec").toString().replace("anyType{}", ""));
                    medCin.setSpec(spec);
                    medCin.setTelAut(result.getProperty("telAut").toString().replace("anyType{}", ""));
                    medCin.setTelBur(result.getProperty("telBur").toString().replace("anyType{}", ""));
                    medCin.setTelDom(result.getProperty("telDom").toString().replace("anyType{}", ""));
                    medCin.setTypMed(result.getProperty("typMed").toString().replace("anyType{}", ""));
                    arrayMedecin.add(medCin);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return arrayMedecin;
    }

    /**
     * Fetches one doctor by code through GetMedecinByCode and maps the first reply entry with the
     * same fields as getAllMedecin. A missing field stops mapping, so the returned Medecin keeps
     * only the fields set before the failure.
     */
    public static Medecin GetMedecinByCode(String codMed) {
        Medecin medCin = new Medecin();
        SoapObject request = new SoapObject(NAMESPACE, "GetMedecinByCode");
        request.addProperty("codMed", codMed);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                // Only the first entry is read. An empty reply throws and the Medecin stays blank.
                SoapObject result = (SoapObject) body.getProperty(0);
                medCin.setActif(Boolean.valueOf(result.getProperty("actif").toString()));
                medCin.setAdresse(result.getProperty("adresse").toString().replace("anyType{}", ""));
                medCin.setCabinet(result.getProperty("cabinet").toString().replace("anyType{}", ""));
                medCin.setCodMed(result.getProperty("codMed").toString().replace("anyType{}", ""));
                medCin.setDesignationSpecialite("");
                medCin.setNomMed(result.getProperty("nomMed").toString().replace("anyType{}", ""));
                SoapObject specObj = (SoapObject) result.getProperty("spec");
                Specialite spec = new Specialite();
                spec.setCodSpec(specObj.getProperty("codSpec").toString().replace("anyType{}", ""));
                spec.setLibSpec(specObj.getProperty("libSpec").toString().replace("anyType{}", ""));
                medCin.setSpec(spec);
                medCin.setTelAut(result.getProperty("telAut").toString().replace("anyType{}", ""));
                medCin.setTelBur(result.getProperty("telBur").toString().replace("anyType{}", ""));
                medCin.setTelDom(result.getProperty("telDom").toString().replace("anyType{}", ""));
                medCin.setTypMed(result.getProperty("typMed").toString().replace("anyType{}", ""));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The Medecin is logged at error level whether or not it was filled.
        MessageLog.MessageError(new Exception().getStackTrace(), medCin.toString());
        return medCin;
    }

    /**
     * Updates the visit with the given number through updateMedIntervFromFicheMedecin, sending
     * user, date and observation. It returns the "return" text, or "echec" on a fault or a caught
     * exception.
     */
    public static String tUpdatePassageFromMedecin(int numero, String usercre, String datPassage,
                                                   String observation) {
        String res = "echec";
        SoapObject request = new SoapObject(NAMESPACE, "updateMedIntervFromFicheMedecin");
        request.addProperty("numero", numero);
        request.addProperty("user", usercre);
        // The same ":00" seconds suffix as in ajoutPassageMedecin is added, so both methods expect
        // a date given to the minute.
        request.addProperty("datPassage", datPassage + ":00");
        request.addProperty("observation", observation);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req "
                + request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                res = result.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Deletes the visit with the given number for a user through deleteMedIntervFromFicheMedecin.
     * It returns the "return" text, or "echec" on a fault or one of the three caught exception
     * types.
     */
    public static String deleteFromMedecin(int numero, String usercre) {
        String res = "echec";
        SoapObject request = new SoapObject(NAMESPACE, "deleteMedIntervFromFicheMedecin");
        request.addProperty("numero", numero);
        request.addProperty("user", usercre);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req "
                + request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                res = result.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Adds an attending doctor to a file and room through AjoutMedecinIntervenant and returns the
     * "return" text. The default differs by path: "" after a fault and "false" after an exception.
     */
    public static String ajoutMedecinIntervenant(String numdoss, String codMed, String numcha, String user) {
        String res = "";
        SoapObject request = new SoapObject(NAMESPACE, "AjoutMedecinIntervenant");
        request.addProperty("numdoss", numdoss);
        request.addProperty("numcha", numcha);
        request.addProperty("codMed", codMed);
        request.addProperty("user", user);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                res = result.getProperty("return").toString();

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "false";
        }
        return res;
    }

    /**
     * Sends a Base64 audio instruction for a file and user to addConsigneaudio. It returns the
     * "return" text, or "0" on a fault or failure.
     */
    public static String addConsigneaudio(String base64, String numdoss, String userName) {
        String value = "0";
        SoapObject request = new SoapObject(NAMESPACE, "addConsigneaudio");
        request.addProperty("data", base64);
        request.addProperty("numdoss", numdoss);
        request.addProperty("UserName", userName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject result = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                value = result.getProperty("return").toString();

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return value;
    }

    /**
     * Lists discharge entries as Traitement code and designation pairs from ListSortieEtage,
     * sending an empty param.
     */
    public static ArrayList<Traitement> ListSortieEtage() {
        ArrayList<Traitement> listTraitement = new ArrayList<Traitement>();
        SoapObject request = new SoapObject(NAMESPACE, "ListSortieEtage");
        request.addProperty("param", "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Traitement traitement = new Traitement();
                    traitement.setCode(result.getProperty("code").toString());
                    traitement.setDesignation(result.getProperty("designation").toString());
                    listTraitement.add(traitement);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listTraitement;
    }

    /**
     * Fetches the diets of a file on a sheet date and nature through GetListRegime. Each entry
     * becomes a Regime with codeRegime, designation and the file number from the argument.
     */
    public static ArrayList<Regime> GetListRegime(String numdoss, String dateFeuille, String nature) {
        ArrayList<Regime> listR = new ArrayList<Regime>();
        SoapObject request = new SoapObject(NAMESPACE, "GetListRegime");
        request.addProperty("numdoss", numdoss);
        request.addProperty("dateFeuille", dateFeuille);
        request.addProperty("nature", nature);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());

            Object response = envelope.bodyIn;

            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;

                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");

                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    Regime rr = new Regime();
                    // The code goes into codeRegime here, while searchRegimeEtage fills a
                    // different field through setcode.
                    rr.setcodeRegime(result.getProperty("codeRegime")
                            .toString());
                    rr.setDesignation(result.getProperty("designation").toString());
                    rr.setNumdoss(numdoss);
                    listR.add(rr);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listR;
    }

    /**
     * Lists monitoring items from SearchListSurveillance as Traitement code and designation pairs.
     */
    public static ArrayList<Traitement> SearchListSurveillance() {
        ArrayList<Traitement> listTraitement = new ArrayList<Traitement>();
        SoapObject request = new SoapObject(NAMESPACE, "SearchListSurveillance");
        // The type is fixed at "S" and param at "", so this client always asks for the same
        // unfiltered list.
        request.addProperty("type", "S");
        request.addProperty("param", "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Traitement traitement = new Traitement();
                    traitement.setCode(result.getProperty("code").toString());
                    traitement.setDesignation(result.getProperty("designation").toString());
                    listTraitement.add(traitement);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listTraitement;
    }

    /**
     * Lists the doctors who visited a file, for a filter param, through findMedPassageByNumDoss.
     * Each entry yields an observation, a number, and the nested doctor's code and name. Every
     * field is guarded, so entries are kept with "" or 0 defaults.
     */
    public static ArrayList<MedecinPassage> getListMedecinPassage(String numDoss, String param) {
        ArrayList<MedecinPassage> arrayPassage = new ArrayList<MedecinPassage>();
        SoapObject request = new SoapObject(NAMESPACE, "findMedPassageByNumDoss");
        request.addProperty("numDoss", numDoss);
        request.addProperty("param", param);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {

            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());

            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    MedecinPassage passage = new MedecinPassage();
                    try {
                        passage.setObservation(result.getProperty("observation").toString());
                    } catch (Exception e) {
                        passage.setObservation("");
                        e.printStackTrace();
                    }

                    try {
                        // The number is cast and not parsed. The cast succeeds only when ksoap2
                        // has already produced an Integer for it; a SoapPrimitive or text value
                        // fails the cast and gives 0.
                        passage.setNumero((Integer) result.getProperty("numero"));
                    } catch (Exception e) {
                        passage.setNumero(0);
                        e.printStackTrace();
                    }

                    try {
                        // If the medecin element is missing, the outer catch leaves code and name
                        // unset instead of "", and the visit is still added.
                        SoapObject medecinObj = (SoapObject) result.getProperty("medecin");
                        try {
                            passage.setCodMed(medecinObj.getProperty("codMed").toString());
                        } catch (Exception e) {
                            passage.setCodMed("");
                        }
                        try {
                            passage.setNomMed(medecinObj.getProperty("nomMed").toString());
                        } catch (Exception e) {
                            passage.setNomMed("");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arrayPassage.add(passage);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        MessageLog.MessageError(new Exception().getStackTrace(), arrayPassage.toString());
        return arrayPassage;
    }


    /**
     * Records a discharge authorization for a file through autorisationPatient, with user,
     * discharge type, and a death date/time and doctor. It returns the "return" text, or "" on a
     * fault or failure.
     */
    public static String autorisationPatient(final String NumDoss,
                                             final String user, final String TypeSortie, final String
                                                     date_heure_Dece, final String medecin_Dece) {
        String res = "";

        SoapObject request = new SoapObject(NAMESPACE, "autorisationPatient");
        request.addProperty("numdoss", NumDoss);
        request.addProperty("user", user);
        request.addProperty("TypeSortie", TypeSortie);
        request.addProperty("Date_heure_Dece", date_heure_Dece);
        request.addProperty("Medecin_Dece", medecin_Dece);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            // The raw reply and request are logged before the fault check.
            Log.d("enveloop", "autorisationPatient: "+envelope.bodyIn+" bodyout:"+envelope.bodyOut);
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");

                res = String.valueOf(body.getProperty("return").toString());


            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return res;
    }

    /**
     * Calls creationPDF for a request number and wraps each reply property's text in a Pdf
     * together with the request number and codCli, which is not sent to the server.
     */
    public static ArrayList<Pdf> creationPDF(String numDemande, String codCli) {
        ArrayList<Pdf> listPdf = new ArrayList<Pdf>();
        SoapObject request = new SoapObject(NAMESPACE, "creationPDF");
        request.addProperty("numDemande", numDemande);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    Pdf pdf = new Pdf();
                    // Each property is taken as text, so the Pdf holds whatever string the server
                    // returned for that entry.
                    pdf.setPdf(body.getProperty(i).toString());
                    pdf.setNumDemande(numDemande);
                    pdf.setCodCli(codCli);
                    listPdf.add(pdf);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return listPdf;
    }

    /**
     * Sends a trace of a user opening a file on a device to addTraceAndroid. The reply is only
     * logged; failures are logged and never reported to the caller.
     */
    public static void addTraceAndroid(String numdoos, String user,
                                         String appareil

    ) {
        SoapObject request = new SoapObject(NAMESPACE, "addTraceAndroid");
        // The file number is sent under "numdoos", the same spelling as the parameter.
        request.addProperty("numdoos", numdoos);
        request.addProperty("user", user);
        request.addProperty("appareil", appareil);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");

            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns the hour text from GetHour. If the value was never set, through a fault or a
     * failure, the part of DateFunction.getDatetime() before its first colon is used instead.
     */
    public static String GetHour() {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "GetHour");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                value = response_.getProperty("return").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // This reference comparison is true only while value still holds the initial "" literal,
        // meaning nothing was read. A reply that happens to give an empty string is a different
        // object and is returned as it is.
        if (value == "") {
            value = DateFunction.getDatetime().split(":")[0];
        }
        return value;
    }

    /**
     * Returns the care sheet date from GetDateFeuille, read as the first reply primitive. If
     * nothing was read, it falls back to DateFunction.getCurrentDate().
     */
    public static String GetDateFeuille() {
        String value = "";
        SoapObject request = new SoapObject(NAMESPACE, "GetDateFeuille");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                // getResponse() yields the first body property. A complex reply fails the cast and
                // leads to the local-date fallback.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                MessageLog.MessageDebug(new Exception().getStackTrace(), result + "");
                value = result.getValue().toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // As in GetHour, this compares references, so the fallback applies only when value was
        // never reassigned.
        if (value == "") {
            value = DateFunction.getCurrentDate();
        }
        Log.d("GetDateFeuille", value);
        return value;
    }

    /**
     * Returns the "return" text of GetFullDate through the getProperty helper, so a missing
     * element gives "" and not an exception. A fault or a failed call also returns "". There is no
     * local fallback here.
     */
    public static String GetFullDate() {
        try {
            SoapObject request = new SoapObject(NAMESPACE, "GetFullDate");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
            envelope.bodyOut = request;
            try {
                androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
                Object response = envelope.bodyIn;
                if (response instanceof SoapFault) {
                    SoapFault fault = (SoapFault) response;
                    MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
                } else {
                    SoapObject response_ = (SoapObject) response;
                    MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                    return getProperty(response_, "return");
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    /**
     * Lists discharge types from getAllTypSortie as code and description pairs, with "anyType{}"
     * removed from both.
     */
    public static ArrayList<TypeSortie> getAllTypSortie() {
        ArrayList<TypeSortie> array_typSort = new ArrayList<TypeSortie>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllTypSortie");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject response_ = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), response_ + "");
                for (int i = 0; i < response_.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) response_.getProperty(i);
                    TypeSortie typs = new TypeSortie();
                    typs.setCodSortie(result.getProperty("codSortie").toString().replace("anyType{}", ""));
                    typs.setDesSortie(result.getProperty("desSortie").toString().replace("anyType{}", ""));
                    array_typSort.add(typs);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return array_typSort;
    }

    /**
     * Fetches a user's access settings from findAccessControlByUsername into an Authentification,
     * mapped like GetAuthentification but without the password and with the externAccMedecin flag.
     * The last entry wins, and a blank object is returned on a fault.
     */
    public static Authentification findAccessControlByUsername(String userName) {
        Authentification _auth = new Authentification();
        try {
            SoapObject request = new SoapObject(NAMESPACE,
                    "findAccessControlByUsername");
            request.addProperty("username", userName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SOAP_VERSION);
            envelope.bodyOut = request;
            try {
                androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
                Object response = envelope.bodyIn;
                if (response instanceof SoapFault) {
                    SoapFault fault = (SoapFault) response;
                    MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
                } else {
                    SoapObject body = (SoapObject) response;
                    MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                    for (int i = 0; i < body.getPropertyCount(); i++) {
                        SoapObject result = (SoapObject) body.getProperty(i);
                        _auth.setActif(result.getProperty("actif").toString());
                        try {
                            _auth.setChStat(result.getProperty("chStat").toString());
                        } catch (Exception e) {
                            _auth.setChStat("");

                        }
                        try {
                            _auth.setCodeMedecinInfirmier(result.getProperty(
                                    "codeMedecinInfirmier").toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setCodeMedecinInfirmier("");
                        }
                        try {
                            _auth.setCodePin(result.getProperty("codePin").toString());
                        } catch (Exception e) {
                            _auth.setCodePin("");
                            e.printStackTrace();
                        }
                        try {
                            _auth.setDescription(result.getProperty("description")
                                    .toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setDescription("");
                            e.printStackTrace();
                        }
                        try {
                            _auth.setGrp(result.getProperty("grp").toString()
                                    .replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setGrp("");
                            e.printStackTrace();
                        }
                        try {
                            _auth.setNatureUserDS(result.getProperty("natureUserDS").toString().replace("anyType{}", ""));
                        } catch (Exception e) {
                            _auth.setNatureUserDS("");
                        }
                        try {
                            // A missing externAccMedecin element sets the flag to true. A present
                            // but empty element prints as "anyType{}", which Boolean.valueOf reads
                            // as false.
                            _auth.setExternAccMedecin(Boolean.valueOf(result.getProperty("externAccMedecin").toString()));
                        } catch (Exception e) {
                            _auth.setExternAccMedecin(true);
                        }
                        // userName is required and is read last, so if it is missing, every field
                        // above is still set but userName is not.
                        _auth.setUserName(result.getProperty("userName").toString());
                    }
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return _auth;
    }

    /**
     * Lists the menu controls and their visibility for a user from getAccessMenuByUser. Each entry
     * becomes an AccessMenu.
     */
    public static ArrayList<AccessMenu> getAccessMenuByUser(String userName) {
        ArrayList<AccessMenu> arrayAccessMenu = new ArrayList<AccessMenu>();
        SoapObject request = new SoapObject(NAMESPACE, "getAccessMenuByUser");
        request.addProperty("user", userName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    AccessMenu accMenu = new AccessMenu();
                    // control and nomcontrol sit in the nested viewAccesMenuFormPK element; a
                    // missing key object ends the loop.
                    SoapObject viewAccesMenuPK = (SoapObject) result.getProperty("viewAccesMenuFormPK");
                    accMenu.setControl(viewAccesMenuPK.getProperty("control").toString());
                    accMenu.setNomcontrol(viewAccesMenuPK.getProperty("nomcontrol").toString());
                    // parseBoolean is true only for "true" in any case, so an empty element hides
                    // the control.
                    accMenu.setVisible(Boolean.parseBoolean(result.getProperty("visible").toString()));
                    arrayAccessMenu.add(accMenu);

                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return arrayAccessMenu;
    }

    /**
     * Reads the value of a version option by code from GetOptionVersionByCode. It returns the
     * third property of the first reply entry, or "" on a fault or failure.
     */
    public static String GetOptionVersionByCode(String code) {
        SoapObject request = new SoapObject(NAMESPACE, "GetOptionVersionByCode");
        request.addProperty("code", code);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                SoapObject option = (SoapObject) body.getProperty(0);
                MessageLog.MessageError(new Exception().getStackTrace(), "object " + option.toString());
                // The value is taken by position (index 2), so the order of elements in the
                // server's record decides what is returned, and an entry with fewer than three
                // properties throws and gives "".
                return option.getProperty(2).toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    /**
     * Lists the change history for a key from listeHistoriqueObservInf. Each Tracedt holds old
     * value, field, key, date, table, new value, number and user, all cleaned of "anyType{}".
     */
    public static ArrayList<Tracedt> listeHistoriqueObservInf(String newObserv) {
        ArrayList<Tracedt> arrayTracedt = new ArrayList<Tracedt>();
        SoapObject request = new SoapObject(NAMESPACE, "listeHistoriqueObservInf");
        // The argument is sent as the lookup key "cle".
        request.addProperty("cle", newObserv);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    Tracedt tra = new Tracedt();
                    tra.setAncVal(result.getProperty("ancVal").toString().replace("anyType{}", ""));
                    tra.setChamp(result.getProperty("champ").toString().replace("anyType{}", ""));
                    tra.setCle(result.getProperty("cle").toString().replace("anyType{}", ""));
                    tra.setDat(result.getProperty("dat").toString().replace("anyType{}", ""));
                    tra.setNomTable(result.getProperty("nomTable").toString().replace("anyType{}", ""));
                    tra.setNouvVal(result.getProperty("nouvVal").toString().replace("anyType{}", ""));
                    tra.setNum(result.getProperty("num").toString().replace("anyType{}", ""));
                    tra.setUsers(result.getProperty("users").toString().replace("anyType{}", ""));
                    arrayTracedt.add(tra);


                }


            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return arrayTracedt;
    }

    /**
     * Saves a new nurse observation for a user and a print number through
     * updateObservationInfermiere. It follows the same result rule as insertDocument: true only
     * for "true", false on an exception, and true after a logged fault.
     */
    public static Boolean updateObservationInfermiere(String newObserv, String user, String numImpression) {
        SoapObject request = new SoapObject(NAMESPACE, "updateObservationInfermiere");
        request.addProperty("newObserv", newObserv);
        request.addProperty("user", user);
        // The print number is sent under the name "numOpe".
        request.addProperty("numOpe", numImpression);
        MessageLog.MessageDebug(new Exception().getStackTrace(), request + "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                if (body.getProperty("return").toString().equals("true"))
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
        return true;
    }

    /**
     * Lists the care sheets of a file from GetListeFeuilleByNumDoss, with id, date, nature, file
     * number and sheet number. codCli is attached locally and not sent.
     */
    public static ArrayList<FeuilleSoin> getListeFeuilleByNumDoss(String numdoss,String codCli) {
        ArrayList<FeuilleSoin> listFeuilleSoins = new ArrayList<FeuilleSoin>();
        SoapObject request = new SoapObject(NAMESPACE, "GetListeFeuilleByNumDoss");
        request.addProperty("numDoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);
                    FeuilleSoin feuilleSoin = new FeuilleSoin();
                    feuilleSoin.setId(result.getProperty("id").toString());
                    feuilleSoin.setDateFeuille(result.getProperty("dateFeuille").toString());
                    feuilleSoin.setNature(result.getProperty("nature").toString());
                    feuilleSoin.setNumeroDossier(result.getProperty("numeroDossier").toString());
                    feuilleSoin.setNumeroFeuille(result.getProperty("numeroFeuille").toString());

                    feuilleSoin.setCodCli(codCli);
                    listFeuilleSoins.add(feuilleSoin);

                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return listFeuilleSoins;
    }

    /**
     * Lists the surgical bookings of a file from findListPreanesthesieByNumeroDossier. The first
     * eighteen fields are required and read directly, so a missing one ends the list. The six
     * transfer fields are read through getProperty and default to "". codCli is copied from the
     * argument.
     */
    public static ArrayList<Bloc> findListPreanesthesieByNumeroDossier(String numeroDossier, String codCli) {
        ArrayList<Bloc> listBloc = new ArrayList<Bloc>();
        SoapObject request = new SoapObject(NAMESPACE, "findListPreanesthesieByNumeroDossier");
        request.addProperty("numeroDossier", numeroDossier);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object response = envelope.bodyIn;
            if (response instanceof SoapFault) {
                SoapFault fault = (SoapFault) response;
                MessageLog.MessageError(new Exception().getStackTrace(), fault.faultstring);
            } else {
                SoapObject body = (SoapObject) response;
                MessageLog.MessageDebug(new Exception().getStackTrace(), body + "");
                for (int i = 0; i < body.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) body.getProperty(i);

                    Bloc _bloc = new Bloc();
                    // The required fields are not cleaned, so an empty element is stored as the
                    // text "anyType{}".
                    _bloc.setActe(result.getProperty("acte").toString());
                    _bloc.setChirurgien(result.getProperty("chirurgien").toString());
                    _bloc.setCodeActe(result.getProperty("codeActe").toString());
                    _bloc.setCodeExamen(result.getProperty("codeExamen").toString());
                    _bloc.setCodeMedecinReanimateur(result.getProperty("codeMedecinReanimateur").toString());
                    _bloc.setCodeMedecinchirurgi(result.getProperty("codeMedecinchirurgi").toString());
                    _bloc.setCodeMedecinchirurgien(result.getProperty("codeMedecinchirurgien").toString());
                    _bloc.setDateacte(result.getProperty("dateacte").toString());
                    _bloc.setEtatReservationBloc(result.getProperty("etatReservationBloc").toString());
                    _bloc.setHasAnesth(result.getProperty("hasAnesth").toString());
                    _bloc.setHasPost(result.getProperty("hasPost").toString());
                    _bloc.setHasPre(result.getProperty("hasPre").toString());
                    _bloc.setHeureDebut(result.getProperty("heureDebut").toString());
                    _bloc.setHeureFin(result.getProperty("heureFin").toString());
                    _bloc.setId(result.getProperty("id").toString());
                    _bloc.setKc(result.getProperty("kc").toString());
                    _bloc.setNomReanimateur(result.getProperty("nomReanimateur").toString());
                    _bloc.setNumeroDossier(result.getProperty("numeroDossier").toString());
                    // The transfer fields go through getProperty, which turns both a missing
                    // element and an empty one into "".
                    _bloc.setTransfertPatient(getProperty(result,"transfertPatient"));
                    _bloc.setLibBloc(getProperty(result,"libBloc"));
                    _bloc.setDateDemandeTransferBloc(getProperty(result,"dateDemandeTransferBloc"));
                    _bloc.setDateTransfer(getProperty(result,"dateTransfer"));
                    _bloc.setUser_demande(getProperty(result,"user_demande"));
                    _bloc.setUser_transfert(getProperty(result,"user_transfert"));
                    _bloc.setCodCli(codCli);
                    listBloc.add(_bloc);
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return listBloc;
    }
    /**
     * Returns a property's text with "anyType{}" removed, or "" when the lookup or toString
     * throws, for example because the element is absent. This lets callers read optional fields in
     * one line without their own try blocks.
     */
    public static String getProperty(SoapObject result, String property) {
        try {
            return result.getProperty(property).toString().replace("anyType{}", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}

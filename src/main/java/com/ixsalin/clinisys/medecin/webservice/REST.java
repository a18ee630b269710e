/*
 * Lists the server endpoint paths as static strings, each relative and starting with
 * /mobilePatient-core/api, so a base URL must be put in front before a request is sent. The ending
 * of each path shows what a caller appends: after a trailing "?" come key=value parameters, after
 * a trailing "=" comes the first parameter's value, and after a trailing "/" comes a path segment.
 * The fields are public static but not final, so any code can reassign one at runtime and change
 * every later request that reads it.
 */
package com.ixsalin.clinisys.medecin.webservice;

public class REST {
    public static String ADD_MESSAGE = "/mobilePatient-core/api/messageriepersonnels";
    /**
     * Ends in "?" after the path, so the caller appends the query parameters that follow.
     */
    public static String ADD_MESSAGEAND_GRP = "/mobilePatient-core/api/messageriepersonnels/messageriepersonnelsAndGrp?";
    public static String ADD_GROUPE = "/mobilePatient-core/api/groupmessageries";
    public static String EDIT_USER_GROUPE = "/mobilePatient-core/api/groupmessageries/listuser";
    /**
     * Already contains "user1=", so the first user's value goes straight after it.
     */
    public static String IDGRP_INTERUSER = "/mobilePatient-core/api/groupmessageries/betweenUser?user1=";
    public static String LIST_GROUPEMESSAGE = "/mobilePatient-core/api/messageriepersonnels/getMessageByGrp?idGrp=";
    public static String UPDATE_VUE = "/mobilePatient-core/api/groupusermessageries/updateVueMessageByUserAndGrp";
    public static String LIST_GROUPEUSER = "/mobilePatient-core/api/groupmessageries/getListGroupByUserAndroid?username=";
    /**
     * Ends in "/", so the doctor identifier is appended as a path segment.
     */
    public static String FIND_MEDECIN = "/mobilePatient-core/api/medecins/";
    /**
     * Ends in "/", so a path segment follows, as with FIND_MEDECIN.
     */
    public static String UPDATE_TOKEN = "/mobilePatient-core/api/accesscontrols/";
    public static String LIST_PERSONNELS = "/mobilePatient-core/api/accesscontrols/allMedecinInf";
    public static String LIST_BORDEREAUX = "/mobilePatient-core/api/bordereaus/findByCodMed?codMed=";
    public static String DETAILS_BORDEREAUX = "/mobilePatient-core/api/fcptMeds/findByNumBordAndCodMed?";
    public static String LIST_EXTRAIT = "/mobilePatient-core/api/fcptMeds/findListExtraitByCodMed?codMed=";
    /**
     * Ends in "?", so the caller adds the query parameters that pick the export.
     */
    public static String DETAIL_BORDEREAU_PDF = "/mobilePatient-core/api/fcptMeds/export/pdf?";
    public static String PARAM_PATIENT_MOBILE = "/mobilePatient-core/api/parampatientmobiles/findByCode?";

    public static String LIST_ACTUALITEES = "/mobilePatient-core/api/actualitesMedPers/getPaginatedActualites?";
    public static String LIST_ACTUALITEES_GROUPE = "/mobilePatient-core/api/actualitesMedPersMessagerie/getPaginatedActualites?";
    /**
     * Has no trailing separator, so it is used as a complete path.
     */
    public static String ADD_SATISFACTION = "/mobilePatient-core/api/satisfactionsMedPers/saveListSatisfactionsMedPers" ;
    public static String IS_FIND_SATISF = "/mobilePatient-core/api/satisfactionsMedPers/username?";
    public static String LIST_TYPE_SATISFACTION = "/mobilePatient-core/api/typesatisfactions" ;
    public static String ENQUETE_BY_ETAT = "/mobilePatient-core/api/enquetes/LastByEtatAndType?";
    public static String LIST_THEMES = "/mobilePatient-core/api/themesMedPers/findByTypeAndIdEnquete?";
    /**
     * Ends with no "?" even though it is a lookup path, so anything appended must bring its own
     * separator.
     */
    public static String LIST_SATISFACTION = "/mobilePatient-core/api/satisfactionsMedPers/findByUserNameAndIdEnquete";
    public static String ADD_MSG = "/mobilePatient-core/api/messagemedperss/saveMsgAdmin";
    public static String MESSAGE_MEDECIN = "/mobilePatient-core/api/messagemedperss/findByUserName?";
}

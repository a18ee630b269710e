/*
 * Part of the clinic server stand-in: the one table of operations (SOAP operation name, or
 * METHOD:/rest/path/{var}) and the small interpreter that runs them on the stored records.
 *
 * A line is "key kind tokens..."; " | " chains further steps on other kinds (same request).
 *   ?f=p   filter: record path f equals request value p (or is one of a list p written 'a','b'), skipped when p is empty or "all"
 *   ?!f=p  strict filter (always applied, exact);  ?~f=p  contains, ignoring case;  ?@f  the hour now is in the record's span f ("8-18")
 *   ?:f=p  same day (dd/MM/yyyy or yyyy-MM-dd...) or same number ("08" is 8), skipped when p is empty;
 *   ?:f>=p / ?:f<=p  on or after / on or before that day (a record with no value passes)
 *   f=p    (writes) set record path f from p.  p forms (a||b: the first that gives a value): a request path (a.b), 'literal (with
 *          {field} taken from the record), @now, @today, @last.f / @1.f (record written by the
 *          previous / first step), kind.field@p[/path] (the record of kind whose field equals p, a value of these forms),
 *          @day.p (the date p, yyyy-MM-dd..., written dd/MM/yyyy), @minute.p (the date p written yyyy-MM-dd HH:mm),
 *          @sheet (today's care sheet date, dd/MM/yyyy), @days.p,q (the days from date p to date q), @hours.n,h (the hours of n intakes a day from hour h, 24/n apart: "9;21")
 *   + add, * update matches, = update or add (= keep: add where none matches), - delete matches;  #f number new records in f (##f: one number for them all;
 *          #f@kind2: a number above those of kind2's f too)
 *   /p1;p2 one write per item of p1, p2 (repeated elements or ';'-separated text, or a value form such as @hours...), the item is _
 *   <kind.field@p  start a new record from the fields of another record (<@last: previous step;
 *          <@each: in a split step, item i starts from the i-th record the previous step wrote)
 *   >a,b.c answer these fields only (n=p among them: the value of source p in the record, named n);
 *   ^a,b answer the bare values;  1 one record;  $f bytes of the Base64 field f;  any answer whether a record
 *   matched;  page pageNo/pageSize slice
 *   [f=kind.fk@pk embed the records of kind whose fk equals the record's pk as the list f
 *   ->ok|fail answer text (fail when nothing matched; # = the new number);  ret answer of this step
 *   if:p=v run the step only when value p (a request path, @1.f, ...) is v (if:p!=v: is not);  &type push {numdoss,type,message}
 *   (&type:f: the message is the record's field f);
 *   %/topic/x/{f} also send it over STOMP to that destination
 * A write with no f=p sets copies the request (SOAP: its values, complex ones merged; REST: the
 * JSON body). Reads of alerteTraitement, chart, signeClinique and autorisationPrestation answer what the
 * server computes from the stored records (computed). Unknown fields in an answer are emitted as they are
 * stored; the seed records carry every field the app reads, so new records start from a blank copy of the first one (nulls; a SOAP
 * write then leaves empty the text fields it gave no value, as the server fills the columns the app's parsers read).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Ops {

    private static final String PLAN = " numTraitement=_.detailsTraitementPK.num date=@day._.detailsTraitementPK.datePrise"
            + " heurePrise=_.detailsTraitementPK.heurePrise detailsTraitementPK=_.detailsTraitementPK titre=typeSoin.codeType@'{codeType}/titre"
            + " ordre=typeSoin.codeType@'{codeType}/ordre"
            + " planifTacheInfirmierPK.num=_.detailsTraitementPK.num planifTacheInfirmierPK.date=@day._.detailsTraitementPK.datePrise"
            + " planifTacheInfirmierPK.heurePrise=_.detailsTraitementPK.heurePrise quantite=_.quantite type=_.type"
            + " retourn=_.retourn observation=_.observation utilisateur=_.codeInfirmier heureRealisation=' ->true";
    private static final String TREAT = "traitement + #numTraitement@feuilleRS numDoss=X.numDoss.numDoss codePosologie=X.codePosologie"
            + " codeType=X.codeType designation=X.desTraitement posologie=X.desTraitement date=X.date dateDebut=X.dateDebut"
            + " dateFinTrait=X.dateFin heure=X.heure heureDebut=X.heure nature=X.nature observation=X.observation"
            + " codeMedecin=X.codeMedecin prescripteur=X.users type=X.codeType mask=X.codeType accordVerbal='true userType='M";
    /** What the sheet shows of a planned item: its name from the catalogues (else the note sent) and the floor's nature. */
    private static final String SHEET = " designation=inout.desTraitement||surveillance.code@inout.codePosologie/designation||perfusion.code@inout.codePosologie/designation||sortie.code@inout.codePosologie/designation||inout.observation nature=client.numDoss@inout.numDoss.numDoss/numCha.etage.nature";
    /** The sheet's nature as the app names it (DossierActivity.nature): a floor's ETAGE is "sur", REA "rea". */
    private static final String NATURE = " | feuilleRS * ?!nature='ETAGE nature='sur | feuilleRS * ?!nature='REA nature='rea";
    /** A dose of a prescription on the sheet: a treatment row at the hour _, not given yet. */
    private static final String DOSE = " heurePrise=_ codeType='0 type='0 titre='Traitement ordre=typeSoin.codeType@'0/ordre retourn='false heureRealisation='";
    /** A pump's doses not given yet: treatments (code type 0, as the planning's edit reads them) under the pump's title. */
    private static final String PUMP = " | feuilleRS * if:@1.typeDetail=PS ?!numTraitement=@1.numTraitement ?!heureRealisation='"
            + " type='PS titre=typeSoin.codeType@'PS/titre ordre=typeSoin.codeType@'PS/ordre";
    private static final String ORDER = "commande + /mvtst #id numdoss=C etage utilis=user dateFeuille codMed nomMed=medecin.codMed@codMed/nomMed"
            + " codeMedecin=_.cod codeMedicament=_.cod desart=_.libelle qte=_.qte numPrescription=_.numTr dateCommande=@now date=@now"
            + " numbon=@now kind='K ->succes|echec";
    /** A free-text antecedent or allergy (the ';'-separated text %T): code %C of family %F, no designation, the text as observation. */
    private static final String FREE_TEXT = " | antecedentPatient + /%T #id numeroDossier=numDoss identifiant=client.numDoss@numDoss/identifiant"
            + " antec.codeAntecedent=%C antec.codeFamille=%F antec.designation=' observation=_ utilisateurAnt=user";
    private static final String NOT_AGREED = " | nonAccorde + if:ACC=false code=@1.ID codeMedecin=@1.codeMedecin numdoss=@1.ND"
            + " designation=@1.DES type='T userCreate=@1.userName observation=@1.observation";

    static final String[] TABLE = {
        // ---- DossierSoinWSService (and DossierSoinWSServiceAndroid) ----
        "AjoutCodePinByUserName users * ?!userName codePin ->true|false",
        "ChangerMot2Passe users * ?!userName=Login ?!passWord=AncienMdp passWord=NewMdp ->true|ECHEC",
        "GetAllEtage etage",
        "Authentification users ?!userName=username ?!passWord=password",
        "GetClientByNumDoss client ?!numDoss [listAlertTraitement=alerteTraitement.numDoss@numDoss",
        "GetClientByChambre client ?!numCha.numCha=numCha [listAlertTraitement=alerteTraitement.numDoss@numDoss",
        "ListPassageByIdentifiant sejour ?!identifiant ?~dateSortie='-", // the patient's other stays: those that ended (dated exits)
        "findChambreByIp chambre ?!ip",
        "HasPatientAutorisSorti client ?!numDoss ^autorisSortie 1",
        "insertDocument document + #docID doc=item datedoc=@now ->true",
        "findByCode paramdmi ?!code",
        "GetParamDMIByCode paramdmi ?!code",
        "findDocByNumDoss document ?!numDos=numdoss",
        "searchRegimeEtage regime ?~designation=param",
        "addAntecedantAllergie antecedentPatient - ?!numeroDossier=numDoss"
                + " | antecedentPatient + /antecedant;Allergie #id numeroDossier=numDoss identifiant=client.numDoss@numDoss/identifiant"
                + " antec=antecedent.codeAntecedent@_ observation=' utilisateurAnt=user ->true|true ret &antec_aller" + FREE_TEXT.replace("%T", "libelleAntec")
                        .replace("%C", "'AUTR").replace("%F", "'AUTR") + FREE_TEXT.replace("%T", "libelleAllergie").replace("%C", "'ALER").replace("%F", "'FA02"),
        "getListMedecinLikeNomMed medecin ?~nomMed=param",
        "findConsigneaudioByID consigneAudio ?!id ^audioFileName 1",
        "findConsigneaudioByAudioFileName consigneAudio ?!numDoss=numdoss ?etat",
        "updateEtatConsigneaudioByIDAndUserName consigneAudio * ?!id=ID etat userecoute=UserName ->true|false",
        "UpdateCodePinByUserName users * ?!userName ?!codePin=AnciencodePin codePin ->TRUE|ECHEC",
        "GetSigneClinique signeClinique ?!numDoss=numdoss ?nature ?codeType ?:date<=dateFin",
        "GetAlerteSigneClinique alerteSigneClinique ?!numDoss=numdoss ?nature ?:date<=dateFeuille",
        "GetAllPrestation prestation ?!kind='PN",
        "GetAllExtra prestation ?!kind='EX",
        "GetPrestationAndExtraByNumdossAndTypbon bon ?!numdoss ?!typbon",
        "getListAutorisationPatientExamens autorisationExamen ?!numDoss=numdoss",
        "getListAutorisationPatientPrestations autorisationPrestation ?!numDoss=numdoss",
        "ajoutFacturePrestation bon + /mvtst numdoss=numDoss typbon mvtextPK.numbon=numbon mvtextPK.numSer=_.cod quantite=_.qte"
                + " datbon=@now utilis=user ->true",
        "AjoutPassageMedecinIntervenant passage + #numero numDoss=numdoss numcha codMed datPassage observation usercre=user datecreate=@now etat='passage ->true"
                + " | medIntervenant * ?!numDoss=numdoss ?!medecin.codMed=codMed observation='passage",
        "getAllPassageMedecin passage ?!numDoss ?codMed ?etat=param",
        "getAllMedecin medecin",
        "GetMedecinByCode medecin ?!codMed",
        "updateMedIntervFromFicheMedecin passage * ?!numero datPassage observation usercre=user ->true|false",
        "deleteMedIntervFromFicheMedecin passage * ?!numero userDelete=user dateDelete=@now etat='supprimee ->true|false"
                // the doctor is listed as removed once none of his visits to this patient is left
                + " | medIntervenant * ?!numDoss=@1.numDoss ?!medecin.codMed=@1.codMed observation='supprimee"
                + " | passage * ?!numDoss=@1.numDoss ?!codMed=@1.codMed ?!etat='passage etat='passage"
                + " | medIntervenant * ?!numDoss=@last.numDoss ?!medecin.codMed=@last.codMed observation='passage",
        "AjoutMedecinIntervenant medIntervenant + #numero numDoss=numdoss numcha medecin=medecin.codMed@codMed user observation='passage ->true",
        "addConsigneaudio consigneAudio + #id numDoss=numdoss userName=UserName audioFileData=data dateConsigne=@now"
                + " audioFileName='consigne{id}.3gp etat='NL userecoute=' -># &consigne_audio",
        "ListSortieEtage sortie ?~designation=param",
        "GetListRegime regimePatient ?!numDoss=numdoss ?nature ?:date<=dateFeuille",
        "SearchListSurveillance surveillance ?type ?~designation=param",
        "findMedPassageByNumDoss medIntervenant ?!numDoss ?observation=param",
        "autorisationPatient client * ?!numDoss=numdoss autorisSortie='true typeSortie=TypeSortie dateDeces=Date_heure_Dece"
                + " medecinDeces=Medecin_Dece userSortie=user ->true|false &autoris",
        "creationPDF laboFile ?!numAdmission=numDemande ^name",
        "addTraceAndroid trace + numdoss=numdoos user appareil time=@now ->true",
        "GetHour @hour",
        "GetDateFeuille @date",
        "GetFullDate @fulldate",
        "getAllTypSortie typeSortie",
        "findAccessControlByUsername users ?!userName=username",
        "getAccessMenuByUser accessMenu ?!user",
        "GetOptionVersionByCode optionVersion ?!code",
        "listeHistoriqueObservInf tracedt ?!cle",
        "updateObservationInfermiere tracedt + #num cle=numOpe nomTable='observation_infirmier champ='observation"
                + " ancVal=observationInf.numOpe@numOpe/observation nouvVal=newObserv dat=@now users=user"
                + " | observationInf * ?!numOpe observation=newObserv ->true|false ret",
        "GetListeFeuilleByNumDoss feuille ?!numeroDossier=numDoss",
        "findListPreanesthesieByNumeroDossier reservationBloc ?!numeroDossier",
        "getParamAndroidByCodeCli paramAndroid ?paramAndroidPK.codeclinique=codecli",
        // ---- ReaWSService ----
        // more hours of a treatment on the sheet: each new row starts from the treatment's own sheet row (patient, name, kind)
        "CreateDetailPlanification feuilleRS + /detailsTr <feuilleRS.numTraitement@_.detailsTraitementPK.num" + PLAN,
        "CreatePlanificationTSR " + TREAT.replace("X.", "inout.") + SHEET + " | feuilleRS + /detailsTr <@last" + PLAN.replace("=_.detailsTraitementPK.num ", "=@1.numTraitement ") + NATURE,
        "CreatePlanificationRegime " + TREAT.replace("X.", "inout.") + " repas" + SHEET + " | feuilleRS + /detailsTr <@last" + PLAN.replace("=_.detailsTraitementPK.num ", "=@1.numTraitement ") + NATURE,
        "CreatePlanificationTrSanguine " + TREAT.replace("X.", "inout.") + SHEET + " | feuilleRS + /detailsTr <@last" + PLAN.replace("=_.detailsTraitementPK.num ", "=@1.numTraitement ") + NATURE,
        "CreatePlanificationTSRhydratation " + TREAT.replace("X.", "inout.") + SHEET + " | feuilleRS + /detailsTr <@last" + PLAN.replace("=_.detailsTraitementPK.num ", "=@1.numTraitement ") + NATURE,
        "CreatePlanificationVentillation traitement + /DTPM;ven_prescrit;ven #numTraitement@feuilleRS numDoss=_.numDoss.numDoss codePosologie=_.codePosologie"
                + " codeType=_.codeType designation=_.observation date=_.date codeMedecin=_.codeMedecin prescripteur=_.users heure=heure_prise"
                + " mode=qnt_mode debit=qnt_debit position=qnt_position typeVentilation=qnt_type nature='V accordVerbal='true ->true"
                + " | feuilleRS + /DTPM;ven_prescrit;ven <@each heurePrise=heure_prise codeType='V type='V titre=typeSoin.codeType@'V/titre ordre=typeSoin.codeType@'V/ordre retourn='false"
                + " heureRealisation=' date=@day._.date planifTacheInfirmierPK.date=@day._.date"
                + " designation=ventilation.codeVentilation@_.codePosologie/designation||_.codePosologie"
                + " nature=client.numDoss@_.numDoss.numDoss/numCha.etage.nature" + NATURE,
        "CreatePlanificationPrescription " + TREAT.replace("X.", "trSur.") + " dateDebut=DateDebut dateFinTrait=DateFin nbFois=nbfois"
                + " dureEnJour=@days.DateDebut,DateFin heureDebut=heure_debut quantite=qte typeDetail unite voie vitesse volume bolus doseBolus ->true"
                + " %/topic/AccordMedecin/{codeMedecin} designation=posologie.codePosologie@trSur.codePosologie/designation"
                + " nature=client.numDoss@trSur.numDoss.numDoss/numCha.etage.nature"
                + " | feuilleRS + /@hours.nbfois,heure_debut <@last" + DOSE + " date=@day.@last.date planifTacheInfirmierPK.date=@day.@last.date"
                + PUMP + NATURE,
        "ModificationAjoutPrescription traitement * ?!numTraitement=numTr posologie dateFinTrait=DateFin nbFois=nbfois heureDebut=heure_debut"
                + " dureEnJour=@days.'{dateDebut},DateFin||'{dureEnJour} quantite=qte unite voie vitesse volume prescripteur=infirmier ->true|false"
                // the doses of today's sheet not given yet are planned again by the new times a day and start hour (a given one stays)
                + " | feuilleRS - ?!numTraitement=numTr ?!heureRealisation=' ?:date=@sheet"
                + " | feuilleRS = keep if:@1.numTraitement!= /@hours.nbfois,heure_debut ?!numTraitement=numTr ?:date=@sheet ?:heurePrise=_"
                + " <traitement.numTraitement@numTr" + DOSE + " date=@sheet planifTacheInfirmierPK.date=@sheet"
                + " nature=client.numDoss@numDoss/numCha.etage.nature" + PUMP + NATURE
                // its sheet rows show the new prescription, and the dose on the rows not given yet
                + " | feuilleRS * ?!numTraitement=numTr observation=posologie | feuilleRS * ?!numTraitement=numTr ?!heureRealisation=' quantite=qte",
        "SupprimerPlanification feuilleRS - ?!numTraitement=numTr ?!heureRealisation=' ?:date>=date ->true|false",
        "SupprimerTraitement traitement * ?!numTraitement=numTr dateFinTrait=dateFeuille arret='true userArret=user ->true|false"
                + " | feuilleRS - ?!numTraitement=numTr",
        "CreateObservationReaSurveillance observationRea + numDossier=inout.numDossier lieux=inout.lieux users=inout.users date heure ->true",
        "getlisttrait feuilleRS ?!numDoss=numdoss ?type",
        "getlistsurv feuilleRS ?!numDoss=numdoss ?type",
        "ListAerosol perfusion ?!type='A ?~designation=search",
        "getListeTraitementSureveillanceRegimePancarte feuilleRS ?!numDoss=numdoss"
                + " >codePosologie,codeType,date=@minute.detailsTraitementPK.datePrise||@minute.date,designation,heurePrise,heureRealisation,ordre,quantite,retourn,row",
        "findPrescriptionByNumDossAndDate traitement ?!numDoss=numdoss ?:dateDebut<=datefeuille ?:dateFinTrait>=datefeuille",
        "findPrescriptionByNumDossAndDateAndNatureFeuille traitement ?!numDoss=numdoss ?:dateDebut<=datefeuille ?:dateFinTrait>=datefeuille",
        "GetFavorisPosologieMedecinByCodMedpc posologie ?codMedpc=arg0 ?mask=arg1 ?~designation=arg2",
        "GetDetailPrescriptionbyNumTraitment traitement ?!numTraitement=numTraitment",
        "OuvrirFeuilleRS feuilleRS ?!numDoss=numdoss ?~nature=type ?nature=naturef ?:date=datefeuille",
        "searchByTypePerfusion perfusion ?type ?~designation=search",
        "searchTypeRegime regime ?~designation=des",
        "findAllModeVentilation modeVentilation",
        "findAllVentilation ventilation",
        "findMedIntervenatByNumDoss medIntervenant ?!numDoss >medecin",
        // the patients in the clinic (H): not a past stay's file nor an outpatient's
        "GetListClient client ?numCha.etage.etage=etage ?!etaCli='H [listAlertTraitement=alerteTraitement.numDoss@numDoss",
        "GetListClientForTablette client ?numCha.etage.etage=etage ?!etaCli='H"
                + " >numDoss,numCha.numCha,prenom,nomCli,datNai,medTrait.nomMed,etaCli,photos,identifiant,numCha.etage.nature,sex",
        "getAllPlanification feuilleRS ?!numDoss=numdoss ?nature ?:date=dateFeuille ?:heurePrise=heure",
        "getChartSurveillanceAndroid chart ?!numDoss=numdoss >codePosologie,designation,seuilMin,seuilMax,color,unite,quantite,heurePrise,dateHeurePrise",
        "getChartSortieDiureseAndroid chart ?!numDoss=numdoss ?!sortie='true"
                + " >codePosologie,designation,seuilMin,seuilMax,color,unite,quantite,heurePrise,dateHeurePrise",
        "getAllTypeRepas repas",
        "getMonitorageByMode monitorage ?!mode",
        "AnnulerPlanification feuilleRS - ?!numTraitement=numTr ?:date=date_prise ?:heurePrise=heure_prise ->true|false",
        "AnnulerRealisation feuilleRS * ?!numTraitement=numTr ?:date=date ?:heurePrise=heure heureRealisation=' quantite=' utilisateur=' ->true|false",
        "CreateRealisation feuilleRS * ?!numTraitement=numTr ?:date=date_prise ?:heurePrise=heure_prise heureRealisation=heurerealisation quantite=qnt"
                + " utilisateur=user ->true|false",
        "annulerImageArret traitement * ?!numTraitement=NumTraitement dateArret=' heureArret=' ->true|false"
                + " | feuilleRS * ?!numTraitement=NumTraitement dateArret=' heureArret=' ->true|false ret",
        "ajoutimageArret traitement * ?!numTraitement=NumTraitement dateArret=Date_Arret heureArret=Heure_Arret typeArret=Type_Sur ->true|false"
                + " | feuilleRS * ?!numTraitement=NumTraitement dateArret=Date_Arret heureArret=Heure_Arret ->true|false ret",
        "GetTypeDetailTR typeDetailTR ?!codeType=codetype ^typeDetail 1",
        "GetQualiteTransfusionSanguine qualiteTransfusion",
        "GetTypeTransfusionSanguine typeTransfusion",
        "RetourDuBloc feuille * ?!numeroFeuille=NumeroFeuille emplacement='service dateMouvement=date heureMouvement=heure ->true|false",
        "RetourDuRea feuille * ?!numeroFeuille=NumeroFeuille emplacement='service dateMouvement=date heureMouvement=heure ->true|false",
        "TransfertAuBloc feuille * ?!numeroFeuille=NumeroFeuille emplacement='bloc dateMouvement=date heureMouvement=heure ->true|false",
        "TransfertAuRea feuille * ?!numeroFeuille=NumeroFeuille emplacement='rea dateMouvement=date heureMouvement=heure ->true|false",
        "GetAllVoieAdministration voie >codeVoie,designation,visible",
        // ---- WebServiceMedecinEventsService, BlocWS, EditionWS ----
        "CreateDemandeBloc reservationBloc + #id numeroDossier=bloc.exam.numDoss numdoss=bloc.exam.numDoss"
                + " etage=bloc.exam.etage||client.numDoss@bloc.exam.numDoss/numCha.etage.etage"
                + " codeActe=bloc.codeActe acte=acte.code@bloc.codeActe/liblele intervention=acte.code@bloc.codeActe/liblele"
                + " kc=acte.code@bloc.codeActe/kc kope=acte.code@bloc.codeActe/kc codBloc=bloc.numBloc.codBloc bloc=bloc.numBloc.codBloc"
                + " libBloc=bloc.codBloc@bloc.numBloc.codBloc/libBloc heureDebut=bloc.heureDebut heureFin=bloc.heureFin dateacte=bloc.datePropose"
                + " dateInterv=bloc.datePropose codeMedecinchirurgien=bloc.codeMedecinChirurgien.codMed"
                + " codeMedecinchirurgi=bloc.codeMedecinChirurgien.codMed chirurgien=medecin.codMed@bloc.codeMedecinChirurgien.codMed/nomMed"
                + " chirigien=medecin.codMed@bloc.codeMedecinChirurgien.codMed/nomMed codeMedecinReanimateur=bloc.medecinRea"
                + " observ=bloc.observation etatReservationBloc='Demande etat='N transfertPatient='0 hasPre='false hasAnesth='false"
                + " hasPost='false user_demande=bloc.exam.codeInfirmier dateDemandeTransferBloc=@now ->ok"
                + " &transfertBlocPlanning %/topic/demandeTransferBloc/{etage}",
        "getListDemandeBlocRealiseAndNonRealise2 reservationBloc ?!numdoss",
        "getListDemandeBlocRealisee2 reservationBloc ?!numdoss ?!etat='R",
        "GetAllNatureBio natureBio ?etage=arg0",
        "getAntecedentAllergieByIdentifiant antecedentPatient ?!identifiant",
        "GetExamenRadioByNumDoss radio ?!numeroDossier=numDoss",
        "getExamenRadioAcoordVerbalByNumDoss radio ?!numeroDossier=numDoss ?!accordVerbal='false",
        "findAllLaboByNumDossier labo ?!numDossier=numDoss",
        "GetEvenementByDossier evenement ?!numdoss",
        "CreatePlanificationTacheInfirmiereForTablette consigne + #id type heurtache=heure details userCreate numeroDossier=numdoss"
                + " codeMedecin=codemed etat datetache=@today date=@now ->true &consigne:details",
        "AjoutExamenRadio exploration + if:famille=exploration /listExamenRadio #numeroExamen numeroDossier=NumDoss codeExamen=_.codeExam"
                + " designationExamen=_.valeurExam dateExamen=@now datePrevu=datePrevue heurePrevu=heurePrevue date_RDV=' idres='"
                + " medecin=medecin.codMed@CodMed/nomMed nature=famille observ=Observation degre resultat=' ->true"
                + " | radio + if:famille!=exploration /listExamenRadio #numeroExamen numeroDossier=NumDoss codeExamen=_.codeExam"
                + " designationExamen=examRad.codexam@_.codeExam/desexam dateExamen=@now datePrevue heurePrevue login codeMedecin=CodMed"
                + " codMed=CodMed userName=login degre observation=Observation famille nature=famille centre arg9 accordVerbal=accordVerbal.0 observ=' compterendu='"
                + " idres=' studyinsta=' ->true &radio %/topic/AccordMedecin/{codeMedecin}"
                + NOT_AGREED.replace("ACC", "accordVerbal.0").replace("ID", "numeroExamen").replace("ND", "numeroDossier")
                        .replace("DES", "designationExamen").replace("'T", "'RADIO"),
        "CreateDemandeLaboSYSlab labo + /code_dem ##numAdmission numDossier=adm.numeroDossier codeMedecin=adm.codeMedecin"
                + " medecinTraitant=medecin.codMed@adm.codeMedecin/nomMed userName=adm.codeInfirmier observation=adm.observation dateDemande=@now"
                + " dateRealisation=' codeDemande=_.codexam contenuePDF=' nomLabo='SYSLAB accordVerbal=adm.accordVerbal exams=code_dem"
                + " ->true &labo %/topic/AccordMedecin/{codeMedecin}"
                + NOT_AGREED.replace("ACC", "adm.accordVerbal").replace("ID", "numAdmission").replace("ND", "numDossier")
                        .replace("DES", "codeDemande").replace("'T", "'Labo"),
        "AjoutEvenement evenement + #IDEvenement numdoss=evenement.numdoss code.code=evenement.code code.evenements=evenement.evenements"
                + " access=evenement.access date=@now detail=evenement.detail userCreat=evenement.userCreat ->true",
        "UpdateRapportMedical motifHospitalisation = ?!numdoss=diagnostiqueEntreeModel.numdoss"
                + " motifhospitalisation=diagnostiqueEntreeModel.motifHospit utilisateurMotif=diagnostiqueEntreeModel.userCreat ->true",
        "GetExamenExploration exploration ?!numeroDossier=numdoss",
        "getResultatLaboByDoss resultatLabo ?!numdoss ?isConjoint",
        "getAllAutreActe acte ?!type='autre",
        "getAllOperation acte ?bloc ?nature",
        "GetStupifiant article ?!circuit='stupefiant ?~desart=arg0 ?coddep=depot.etage@arg1/codeDep",
        "GetTraitementInterne article ?!circuit='interne ?~desart=arg0",
        "GetTraitementExterne article ?!circuit='externe ?~desart=arg0",
        "createDemandeLabo labo + /code_dem ##numAdmission numDossier=adm.numDossier codeMedecin=adm.codMed medecinTraitant=medecin.codMed@adm.codMed/nomMed"
                + " userName=adm.userName observation=adm.observation dateDemande=@now dateRealisation=' codeDemande=_ contenuePDF='"
                + " nomLabo='Laboratoire accordVerbal=adm.accordVerbal||'false exams=code_dem ->true &labo %/topic/AccordMedecin/{codeMedecin}"
                // with no verbal accord, a request awaits its doctor's accord unless he asked it himself
                + " | labo * ?!numAdmission=@1.numAdmission ?!codeMedecin=users.userName@adm.userName/codeMedecinInfirmier accordVerbal='true"
                + NOT_AGREED.replace("ACC", "@1.accordVerbal").replace("ID", "numAdmission").replace("ND", "numDossier")
                        .replace("DES", "codeDemande").replace("'T", "'Labo"),
        "GetFavorisMedRad examRad ?!favorisDe=codeMed ?nature=type ?~desexam=param",
        "getObservationInfirmierByNumDoss observationInf ?!numeroDossier=arg0",
        "getdocumentById compteRendu ?!id >compteRendu",
        "GetListLExamenUtilise examLabo ?type=p ?nature ?~examen=param",
        "GetDetPlanLaboByCodPanAndParam examLabo ?panel=code ?nature ?~examen=param",
        "AutrePharmacieEtage depot ?!typePhar='E >codeDep,libelle,codePhar",
        "PharmacieDispo depot ?!etage ?@heures ^codeDep,libelle,codePhar 1",
        "createObservationInfirmier observationInf + #numOpe ->true",
        "getPlanificationTacheInfirmierByNumDossAndType consigne ?!numeroDossier=numDoss ?type ?etat",
        "UpdatePlanificationTacheInfirmier consigne * ?!id if:detail= etat userRealise=user dateRealisation=@now ->true|false"
                + " | consigne * ?!id if:etat= details=detail ->true|false",
        "ajoutCommandePharmacieCentrale " + ORDER.replace("=C ", "=numdoss ").replace("'K", "'centrale"),
        "ajoutCommandePharmacieReserve " + ORDER.replace("=C ", "=numdoss ").replace("'K", "'reserve"),
        "ajoutCommandePharmacieNuit " + ORDER.replace("=C ", "=numdoss ").replace("'K", "'nuit"),
        "ajoutCommandePharmacieExterne " + ORDER.replace("=C ", "=c ").replace("'K", "'externe"),
        "ajoutCommandePharmacieStupefiant " + ORDER.replace("=C ", "=c ").replace("'K", "'stupefiant"),
        "ListeCommandePharmaciePrescrit commande ?!numdoss ?:dateCommande=datefeuille",
        "ListeNatureRadio natureRadio",
        "GetListNonAccorderByCodMedFromVue nonAccorde ?!codeMedecin=CodMed",
        "GetExamRadioByFamil examRad ?nature ?~desexam=param",
        "GetAllMotifHospitalisationByNumDoss motifHospitalisation ?!numdoss=numDoss",
        "GetBloc bloc",
        "IntervenantbyType intervenant ?typInterv=arg0",
        "getListaExamLaboByNatureLikeParam examLabo ?nature ?~examen=param",
        "GetListCentreExplo centreExplo",
        "getlistExamExplo examExplo ?~desexam=param",
        "getlistirm examRad ?!nature='IRM",
        "GetMaquetteByNature examLabo ?nature ?~examen=param",
        "updateAccordRadio radio * /listAccordRadio ?!numeroExamen=_ accordVerbal='true ->true|false | nonAccorde - /listAccordRadio ?!code=_ ?!type='RADIO",
        "updateAccordLaboIAdmission labo * /listAccordLabo ?!numAdmission=_ accordVerbal='true ->true|false | nonAccorde - /listAccordLabo ?!code=_ ?!type='Labo",
        "getListAllergie antecedent ?!kind='allergie",
        "getListAntecedant antecedent ?!kind='antecedent",
        "TransferAuBloc reservationBloc * ?!id=id_Reserbloc transfertPatient='1 user_transfert dateTransfer=@now ->true|false"
                + " &TransfertBloc %/topic/demandeTransferBloc/{etage}",
        "listeDesTachesPlanifierRealiser feuilleRS ?:date>=du ?:date<=au >chambre,designation,detailsTraitementPK,heureRealisation,numDoss,patient,type,utilisateur",
        // ---- REST, servlets and files ----
        "GET:/dmi-core-rest/api/params/{id} params ?!id 1",
        "GET:/dmi-core-rest/api/getAllFicheDialysesByNumDoss ficheDialyse ?!numDoss >codeDialyse,dateCreation",
        "GET:/dmi-core-rest/api/fichedialyses/{codeDialyse} ficheDialyse ?!codeDialyse 1",
        "GET:/dmi-core-rest/api/appareildialyseursByType appareil ?!categorie=type",
        "GET:/dmi-core-rest/api/fichedialysesWithFilter ficheDialyse ?hospitalisation ?~client.nomCli=search"
                + " >codeDialyse,numDoss,dateCreation,client,medecin",
        "PUT:/dmi-core-rest/api/traitementsurveillanceregimes traitement * ?!numTraitement=num accordVerbal users ->true|false"
                + " | nonAccorde - ?!code=num",
        "POST:/dmi-core-rest/api/documents document + #docID numDos=numDoss users=user nomdoc description=nomdoc doc extension datedoc=@now",
        "GET:/dmi-core/DemandeLabo laboFile ?!numAdmission=numDemande ^name",
        "GET:/dmi-core/LaboPDF/{name} laboFile ?!name $data",
        "GET:/dmi-core/DemandeRadio compteRendu ?!id=idDoc ^compteRendu 1",
        "POST:/dmi-core/DemandeRadio compteRendu ?!id=idDoc ^compteRendu 1",
        "POST:/dmi-core/RenduCr compteRendu ?!id ^compteRendu 1",
        "GET:/dmi-core/Feuille_tablette/{name} feuilleImage ?!name $data",
        "GET:/dmi-core/Audio/{audioFileName} consigneAudio ?!audioFileName $audioFileData",
        "GET:/mobilePatient-core/api/medecins/{codMed} medecin ?!codMed 1",
        "PUT:/mobilePatient-core/api/medecins/{codMed} medecin * ?!codMed",
        "PUT:/mobilePatient-core/api/accesscontrols/{userName} users * ?!userName",
        "GET:/mobilePatient-core/api/parampatientmobiles/findByCode paramPatientMobile ?!code 1",
        "GET:/mobilePatient-core/api/satisfactionsMedPers/username satisfaction ?!idUser=username ?type any",
        "GET:/mobilePatient-core/api/bordereaus/findByCodMed bordereau ?!codMed",
        "GET:/mobilePatient-core/api/fcptMeds/findByNumBordAndCodMed fcptMed ?!codmed=codMed ?!numbord=numBord",
        "GET:/mobilePatient-core/api/fcptMeds/export/pdf bordereau ?!codMed ?!numBord=numBord $pdf",
        "GET:/mobilePatient-core/api/fcptMeds/findListExtraitByCodMed extrait ?!codMed",
        "GET:/mobilePatient-core/api/actualitesMedPers/getPaginatedActualites actualite ?type page",
        "GET:/mobilePatient-core/api/actualitesMedPersMessagerie/getPaginatedActualites actualite ?type ?userName page",
        "GET:/mobilePatient-core/api/enquetes/LastByEtatAndType enquete ?!etat ?type 1",
        "GET:/mobilePatient-core/api/satisfactionsMedPers/findByUserNameAndIdEnquete satisfaction ?!idEnquete ?!idUser=userName",
        "GET:/mobilePatient-core/api/themesMedPers/findByTypeAndIdEnquete theme ?type ?!idEnquete",
        "GET:/mobilePatient-core/api/typesatisfactions typeSatisfaction",
        "POST:/mobilePatient-core/api/satisfactionsMedPers/saveListSatisfactionsMedPers satisfaction + #id",
        "POST:/mobilePatient-core/api/messagemedperss/saveMsgAdmin messageAdmin + #id copy userName=sender",
        "GET:/mobilePatient-core/api/messagemedperss/findByUserName messageAdmin ?!userName",
        // a new post to a group is unseen by all but its sender
        "POST:/mobilePatient-core/api/messageriepersonnels messageGroupe + #id | groupUser * ?!idGrp=@1.idGrp vue='false"
                + " | groupUser * ?!idGrp=@1.idGrp ?!userName=@1.userSend vue='true",
        "POST:/mobilePatient-core/api/messageriepersonnels/messageriepersonnelsAndGrp groupe + #id name=NomPrenomReceive userCreate=userSend"
                + " betweenUser='true dateAjout=@now | groupUser + #id idGrp=@1.id userName=userSend nomPrenom=NomPrenomSend vue='true"
                + " | groupUser + #id idGrp=@1.id userName=userReceive nomPrenom=NomPrenomReceive vue='false"
                + " | messageGroupe + #id idGrp=@1.id userSend message dateAjout=@now ret",
        "POST:/mobilePatient-core/api/groupmessageries groupe + #id [groupUserMessageries=groupUser.idGrp@id",
        "GET:/mobilePatient-core/api/messageriepersonnels/getMessageByGrp messageGroupe ?!idGrp",
        "PUT:/mobilePatient-core/api/groupmessageries/listuser/{idGroupe} groupUser = ?!idGrp=idGroupe ?!userName #id copy idGrp=idGroupe",
        "PUT:/mobilePatient-core/api/groupusermessageries/updateVueMessageByUserAndGrp groupUser * ?!idGrp ?!userName=username vue=isVu",
        "GET:/mobilePatient-core/api/groupmessageries/getListGroupByUserAndroid groupe [groupUserMessageries=groupUser.idGrp@id"
                + " ?!groupUserMessageries.userName=username",
        "GET:/mobilePatient-core/api/accesscontrols/allMedecinInf users ?!portail='true"
                + " >userName,matricule,description,specialite,qualification,passWord,token,codeMedecinInfirmier",
    };

    private static final Map<String, String> BY_KEY = new HashMap<>();

    static {
        for (String line : TABLE) BY_KEY.put(line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1));
    }

    /** A REST line and the values of its {vars}. */
    static final class Match {
        final String op;
        final JsonObject vars = new JsonObject();

        Match(String op) {
            this.op = op;
        }
    }

    private Ops() {
    }

    static Object soap(ClinicServer s, String name, JsonObject params) {
        String op = BY_KEY.get(name);
        if (op == null) throw new IllegalArgumentException("Cannot find dispatch method for " + name);
        return run(s, op, params, null);
    }

    static Match rest(String method, String path) {
        String[] p = path.split("/");
        for (Map.Entry<String, String> e : BY_KEY.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(method + ":")) continue;
            String[] t = k.substring(method.length() + 1).split("/");
            if (t.length != p.length) continue;
            Match m = new Match(e.getValue());
            for (int i = 0; i < t.length && m != null; i++) {
                if (t[i].startsWith("{")) m.vars.addProperty(t[i].substring(1, t[i].length() - 1), p[i]);
                else if (!t[i].equals(p[i])) m = null;
            }
            if (m != null) return m;
        }
        return null;
    }

    /** Reads the records of kind that pass the filter tokens (used by the servlets too). */
    static List<JsonObject> select(ClinicServer s, String kind, JsonObject params, String... filters) {
        Step st = new Step(kind + " " + String.join(" ", filters));
        return st.matches(s, params, new Ctx());
    }

    /** Runs one table line: its steps in order; the answer is the first step's (or the ret step's). */
    static Object run(ClinicServer s, String op, JsonObject params, JsonElement body) {
        synchronized (s.db) {
            Ctx ctx = new Ctx();
            Object answer = null;
            boolean chosen = false;
            for (String part : op.split(" \\| ")) {
                Step st = new Step(part);
                // if:p!=v runs the step only when request value p is not v
                boolean not = st.guard != null && st.guard[0].endsWith("!");
                if (st.guard != null && not == st.guard[1].equalsIgnoreCase(text(value(st.guard[0].replaceAll("!$", ""), params, null, ctx, s)))) continue;
                Object out = st.run(s, params, body, ctx);
                if (!chosen && (answer == null || st.ret)) {
                    answer = out;
                    chosen = st.ret;
                }
            }
            return answer;
        }
    }

    /** Records written by the steps of one request: @1 is the first step's, @last the previous one's. */
    private static final class Ctx {
        final List<JsonObject> written = new ArrayList<>();
        JsonObject first;
        JsonObject last;
    }

    /** Where a REST call keeps its JSON body (or list element) among the request values. */
    private static final String BODY = "\u0001";

    private static final class Step {
        final String kind;
        final List<String[]> filters = new ArrayList<>();
        final List<String[]> sets = new ArrayList<>();
        final List<String[]> embeds = new ArrayList<>();
        String[] proj;
        String[] guard;
        boolean prim;
        boolean one;
        boolean any;
        boolean page;
        boolean ret;
        boolean copy;
        boolean keep;
        boolean oneId;
        char mode;
        String id;
        String idAlso;
        String ok = "true";
        String fail = "false";
        String bin;
        String split;
        String from;
        String notify;
        String topic;

        Step(String spec) {
            String[] t = spec.trim().split(" ");
            kind = t[0];
            for (int i = 1; i < t.length; i++) {
                String k = t[i];
                if (k.isEmpty()) continue;
                char c = k.charAt(0);
                if (c == '?') filters.add(pair(k.substring(1)));
                else if (k.equals("+") || k.equals("*") || k.equals("-") || k.equals("=")) mode = c;
                else if (c == '#') {
                    oneId = k.startsWith("##");
                    id = k.substring(oneId ? 2 : 1);
                    if (id.contains("@")) {
                        idAlso = id.substring(id.indexOf('@') + 1);
                        id = id.substring(0, id.indexOf('@'));
                    }
                }
                else if (c == '>' || c == '^') {
                    proj = k.substring(1).split(",");
                    prim = c == '^';
                } else if (k.equals("1")) one = true;
                else if (k.equals("any")) any = true;
                else if (k.equals("page")) page = true;
                else if (k.equals("ret")) ret = true;
                else if (k.equals("copy")) copy = true;
                else if (k.equals("keep")) keep = true;
                else if (c == '$') bin = k.substring(1);
                else if (c == '/') split = k.substring(1);
                else if (c == '<') from = k.substring(1);
                else if (c == '[') embeds.add(pair(k.substring(1)));
                else if (c == '&') notify = k.substring(1);
                else if (c == '%') topic = k.substring(1);
                else if (k.startsWith("if:")) guard = k.substring(3).split("=", 2);
                else if (k.startsWith("->")) {
                    String[] r = k.substring(2).split("\\|");
                    ok = r[0];
                    if (r.length > 1) fail = r[1];
                } else sets.add(pair(k));
            }
        }

        /** "f=p" -> {f, p}; "f" -> {f, f}; a filter keeps its ! or ~ on f. */
        private static String[] pair(String k) {
            int i = k.indexOf('=');
            return i < 0 ? new String[] {k, k.replaceFirst("^[!~@]", "")} : new String[] {k.substring(0, i), k.substring(i + 1)};
        }

        List<JsonObject> matches(ClinicServer s, JsonObject params, Ctx ctx) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : mode == 0 ? computed(s, kind) : s.records(kind)) {
                JsonObject r = e.getAsJsonObject();
                if (mode == 0 && !embeds.isEmpty()) r = embed(s, r.deepCopy());
                if (accepts(s, r, params, ctx)) out.add(r);
            }
            return out;
        }

        private JsonObject embed(ClinicServer s, JsonObject r) {
            for (String[] em : embeds) {
                String[] src = em[1].split("@");
                String kindOf = src[0].substring(0, src[0].indexOf('.'));
                String fk = src[0].substring(src[0].indexOf('.') + 1);
                JsonArray list = new JsonArray();
                for (JsonElement e : computed(s, kindOf)) {
                    if (text(get(e, fk)).equals(text(get(r, src[1])))) list.add(e.deepCopy());
                }
                r.add(em[0], list);
            }
            return r;
        }

        private boolean accepts(ClinicServer s, JsonObject r, JsonObject params, Ctx ctx) {
            for (String[] f : filters) {
                boolean strict = f[0].startsWith("!");
                boolean contains = f[0].startsWith("~");
                if (f[0].startsWith("@")) {
                    if (!open(text(get(r, f[1])))) return false;
                    continue;
                }
                boolean day = f[0].startsWith(":");
                String field = strict || contains || day ? f[0].substring(1) : f[0];
                char cmp = day && field.matches(".*[<>]") ? field.charAt(field.length() - 1) : '=';
                if (cmp != '=') field = field.substring(0, field.length() - 1);
                String want = text(value(f[1], params, null, ctx, s));
                if (!strict && (want.isEmpty() || want.equalsIgnoreCase("all") || want.equals("anyType{}"))) continue;
                boolean hit = false;
                for (String have : values(r, field)) {
                    int c = day(have).compareTo(day(want));
                    hit |= day ? (cmp == '=' ? !have.isEmpty() && c == 0 : have.isEmpty() || (cmp == '<' ? c <= 0 : c >= 0))
                            : strict ? have.equals(want) : contains ? have.toLowerCase().contains(want.toLowerCase())
                            : have.equalsIgnoreCase(want) || want.contains("'" + have + "'");
                }
                if (!hit) return false;
            }
            return true;
        }

        Object run(ClinicServer s, JsonObject params, JsonElement body, Ctx ctx) {
            if (kind.startsWith("@")) return clock(s, kind);
            if (mode == 0) return read(s, params, ctx);
            List<JsonObject> calls = new ArrayList<>();
            if (body != null && body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) calls.add(with(params, e));
            } else {
                calls.add(body == null ? params : with(params, body));
            }
            if (body != null) {
                for (int i = 0; i < calls.size(); i++) calls.get(i).add(BODY, body.isJsonArray() ? body.getAsJsonArray().get(i) : body);
            }
            if (split != null) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject c : calls) {
                    for (String p : split.split(";")) {
                        JsonElement v = p.startsWith("@") ? value(p, c, null, ctx, s) : get(c, p);
                        if (v == null || v.isJsonNull()) continue;
                        List<JsonElement> parts = new ArrayList<>();
                        if (v.isJsonArray()) v.getAsJsonArray().forEach(parts::add);
                        else if (v.isJsonObject()) parts.add(v);
                        else for (String x : v.getAsString().split(";")) if (!x.isBlank()) parts.add(new JsonPrimitive(x.trim()));
                        for (JsonElement x : parts) {
                            JsonObject c2 = c.deepCopy();
                            c2.add("_", x);
                            items.add(c2);
                        }
                    }
                }
                calls = items;
            }
            int hits = 0;
            JsonElement shared = null;
            JsonObject lastRec = null;
            List<JsonObject> before = new ArrayList<>(ctx.written);
            ctx.written.clear();
            for (JsonObject c : calls) {
                List<JsonObject> targets = mode == '+' ? new ArrayList<>() : matches(s, c, ctx);
                if (keep && !targets.isEmpty()) continue;
                if (mode == '-') {
                    s.records(kind).asList().removeAll(targets);
                    hits += targets.size();
                    continue;
                }
                if (targets.isEmpty() && (mode == '+' || mode == '=')) {
                    JsonObject r = blank(s.records(kind));
                    if (from != null) merge(r, from.equals("@last") ? ctx.last : from.equals("@each")
                            ? (ctx.written.size() < before.size() ? before.get(ctx.written.size()) : null) : join(s, from, c, null, ctx), true);
                    for (String[] f : filters) {
                        if (f[0].startsWith("!")) put(r, f[0].substring(1), value(f[1], c, r, ctx, s), shape(s));
                    }
                    if (id != null && text(get(r, id)).matches("0?")) r.add(id, shared != null ? shared : next(s));
                    fill(s, r, c, body, ctx);
                    if (id != null && text(get(r, id)).matches("0?")) r.add(id, next(s));
                    if (oneId) shared = r.get(id);
                    if (body == null) texts(r, shape(s));
                    s.records(kind).add(r);
                    targets.add(r);
                } else {
                    for (JsonObject r : targets) {
                        JsonElement keep = id == null ? null : r.get(id);
                        fill(s, r, c, body, ctx);
                        if (keep != null && text(get(r, id)).matches("0?")) r.add(id, keep);
                        if (body == null) texts(r, shape(s));
                    }
                }
                hits += targets.size();
                ctx.written.addAll(targets);
                for (JsonObject r : targets) {
                    lastRec = r;
                    tell(s, r);
                }
            }
            ctx.last = lastRec;
            if (ctx.first == null) ctx.first = lastRec;
            if (ok.equals("#")) return lastRec == null ? fail : text(lastRec.get(id));
            if (body != null && !ok.equals("true")) return hits > 0 ? ok : fail;
            if (body != null) return lastRec == null ? null : lastRec.deepCopy();
            return hits > 0 ? ok : fail;
        }

        /** The next number in id: above this kind's (and idAlso's) numbers. */
        private JsonPrimitive next(ClinicServer s) {
            JsonPrimitive n = nextId(s.records(kind), id);
            long also = idAlso == null ? 0 : Long.parseLong(nextId(s.records(idAlso), id).getAsString());
            return also <= n.getAsLong() ? n : n.isNumber() ? new JsonPrimitive(also) : new JsonPrimitive(String.valueOf(also));
        }

        private void fill(ClinicServer s, JsonObject r, JsonObject c, JsonElement body, Ctx ctx) {
            JsonElement b = c.get(BODY);
            if (b != null) {
                if (b.isJsonObject() && (sets.isEmpty() || copy)) merge(r, b.getAsJsonObject(), false);
            } else if (sets.isEmpty()) {
                JsonObject copy = c.deepCopy();
                for (String[] f : filters) copy.remove(f[1]);
                copy.remove("_");
                for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
                    if (e.getValue().isJsonObject() && !r.has(e.getKey())) merge(r, e.getValue().getAsJsonObject(), false);
                    else r.add(e.getKey(), e.getValue());
                }
            }
            for (String[] st : sets) put(r, st[0], value(st[1], c, r, ctx, s), shape(s));
        }

        private JsonObject shape(ClinicServer s) {
            JsonArray all = s.records(kind);
            return all.isEmpty() ? null : all.get(0).getAsJsonObject();
        }

        private void tell(ClinicServer s, JsonObject r) {
            if (notify == null && topic == null) return;
            String nd = "";
            for (String k : new String[] {"numDoss", "numdoss", "numeroDossier", "numDossier", "NumDoss"}) {
                JsonElement v = r.get(k);
                if (v != null && v.isJsonObject()) v = v.getAsJsonObject().get("numDoss");
                if (nd.isEmpty()) nd = text(v);
            }
            String type = notify == null ? kind : notify.replaceFirst(":.*", "");
            String message = notify != null && notify.contains(":") ? text(get(r, notify.substring(notify.indexOf(':') + 1)))
                    : "Nouvelle " + type + " pour le dossier " + nd;
            if (notify != null) s.notifyAll(nd, type, message);
            if (topic != null) {
                JsonObject m = new JsonObject();
                m.addProperty("numdoss", nd);
                m.addProperty("type", type);
                m.addProperty("message", message);
                m.addProperty("user", text(r.get("userName")));
                s.publish(subst(topic, r), m.toString());
            }
        }

        private Object read(ClinicServer s, JsonObject params, Ctx ctx) {
            List<JsonObject> found = matches(s, params, ctx);
            if (any) return new JsonPrimitive(!found.isEmpty());
            if (page) {
                int size = Integer.parseInt(text(params.get("pageSize")).isEmpty() ? "10" : text(params.get("pageSize")));
                int from = size * Integer.parseInt(text(params.get("pageNo")).isEmpty() ? "0" : text(params.get("pageNo")));
                found = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
            }
            if (one && found.size() > 1) found = found.subList(0, 1);
            if (bin != null) {
                return found.isEmpty() ? null : Base64.getDecoder().decode(text(found.get(0).get(bin)).replaceAll("\\s", ""));
            }
            JsonArray out = new JsonArray();
            for (JsonObject r : found) {
                if (proj == null) {
                    out.add(r.deepCopy());
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String p : proj) {
                    // name=path answers the value at path under that name
                    String name = p.contains("=") ? p.substring(0, p.indexOf('=')) : p.substring(p.lastIndexOf('.') + 1);
                    JsonElement v = value(p.substring(p.indexOf('=') + 1), r, null, ctx, null);
                    if (prim) out.add(v == null ? JsonNull.INSTANCE : v.deepCopy());
                    else o.add(name, v == null ? JsonNull.INSTANCE : v.deepCopy());
                }
                if (!prim) out.add(o);
            }
            if (one) return out.size() == 0 ? null : prim && proj.length > 1 ? out : out.get(0);
            return out;
        }
    }

    // ---------------------------------------------------------------- values and paths

    /** Resolves a value source: 'literal, @now, @today, @last.f, @1.f, kind.field@p[/path] or a request path. */
    private static JsonElement value(String src, JsonObject params, JsonObject rec, Ctx ctx, ClinicServer s) {
        if (src.contains("||")) {
            // a||b: the first source that gives a value
            for (String alt : src.split("\\|\\|")) {
                JsonElement v = value(alt, params, rec, ctx, s);
                if (!text(v).isEmpty()) return v;
            }
            return null;
        }
        if (src.startsWith("'")) return new JsonPrimitive(rec == null ? src.substring(1) : subst(src.substring(1), rec));
        if (src.equals("@now")) return new JsonPrimitive(ClinicServer.now("yyyy-MM-dd'T'HH:mm:ss"));
        if (src.equals("@today")) return new JsonPrimitive(ClinicServer.now("yyyy-MM-dd"));
        if (src.equals("@sheet")) return new JsonPrimitive((String) clock(s, "@date"));
        if (src.startsWith("@day.")) {
            String d = text(value(src.substring(5), params, rec, ctx, s));
            return new JsonPrimitive(d.matches("\\d{4}-\\d\\d-\\d\\d.*") ? d.substring(8, 10) + "/" + d.substring(5, 7) + "/" + d.substring(0, 4) : d);
        }
        if (src.startsWith("@minute.")) {
            String d = text(value(src.substring(8), params, rec, ctx, s));
            return d.isEmpty() ? null : new JsonPrimitive(day(d) + " " + (d.matches(".{10}T\\d\\d:\\d\\d.*") ? d.substring(11, 16) : "00:00"));
        }
        if (src.startsWith("@days.")) {
            String[] pq = src.substring(6).split(",");
            String from = day(text(value(pq[0], params, rec, ctx, s))), to = day(text(value(pq[1], params, rec, ctx, s)));
            return from.isEmpty() || to.isEmpty() ? null
                    : new JsonPrimitive(String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from), java.time.LocalDate.parse(to))));
        }
        if (src.startsWith("@hours.")) {
            String[] nh = src.substring(7).split(",");
            String first = day(text(value(nh[1], params, rec, ctx, s)));
            if (!first.matches("\\d+")) return new JsonPrimitive(first.replace(',', ';')); // the hours themselves ("9,21")
            int n = Math.max(1, Integer.parseInt(day(text(value(nh[0], params, rec, ctx, s))))), h = Integer.parseInt(first);
            StringBuilder hours = new StringBuilder();
            for (int k = 0; k < n; k++) hours.append(k == 0 ? "" : ";").append((h + k * (24 / n)) % 24);
            return new JsonPrimitive(hours.toString());
        }
        if (src.startsWith("@last.")) return get(ctx.last, src.substring(6));
        if (src.startsWith("@1.")) return get(ctx.first, src.substring(3));
        if (src.indexOf('@') > 0 && s != null) {
            String[] at = src.split("@", 2);
            int slash = at[1].indexOf('/');
            JsonObject r = join(s, src.substring(0, src.indexOf('@') + 1 + (slash < 0 ? at[1].length() : slash)), params, rec, ctx);
            return slash < 0 ? r : get(r, at[1].substring(slash + 1));
        }
        return get(params, src);
    }

    /** A date as yyyy-MM-dd (from dd/MM/yyyy or yyyy-MM-dd...), an hour or number without its leading zeros. */
    private static String day(String v) {
        if (v.matches("\\d\\d/\\d\\d/\\d{4}.*")) return v.substring(6, 10) + "-" + v.substring(3, 5) + "-" + v.substring(0, 2);
        if (v.matches("\\d{4}-\\d\\d-\\d\\d.*")) return v.substring(0, 10);
        return v.matches("\\d+") ? v.replaceFirst("^0+(?=\\d)", "") : v;
    }

    /** kind.field@p: the record of kind whose field equals the value p (a request path, 'literal, ...). */
    private static JsonObject join(ClinicServer s, String src, JsonObject params, JsonObject rec, Ctx ctx) {
        String[] at = src.split("@", 2);
        String kind = at[0].substring(0, at[0].indexOf('.'));
        String field = at[0].substring(at[0].indexOf('.') + 1);
        String want = text(value(at[1], params, rec, ctx, s));
        for (JsonElement e : s.records(kind)) {
            if (text(get(e, field)).equalsIgnoreCase(want)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static String subst(String template, JsonObject rec) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (int a; (a = template.indexOf('{', i)) >= 0; ) {
            int b = template.indexOf('}', a);
            sb.append(template, i, a).append(text(get(rec, template.substring(a + 1, b))));
            i = b + 1;
        }
        return sb.append(template.substring(i)).toString();
    }

    /** The value at a dotted path; a number picks a list element, other names look into the first. */
    static JsonElement get(JsonElement e, String path) {
        for (String p : path.split("\\.")) {
            boolean index = p.matches("\\d+");
            if (index && e != null && !e.isJsonArray()) continue;
            if (index && e != null) {
                e = Integer.parseInt(p) < e.getAsJsonArray().size() ? e.getAsJsonArray().get(Integer.parseInt(p)) : null;
                continue;
            }
            while (e != null && e.isJsonArray()) e = e.getAsJsonArray().isEmpty() ? null : e.getAsJsonArray().get(0);
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(p);
        }
        return e;
    }

    /** Every text value at the path, looking into each element of the lists on the way. */
    private static List<String> values(JsonElement e, String path) {
        List<JsonElement> at = new ArrayList<>();
        at.add(e);
        for (String p : path.split("\\.")) {
            List<JsonElement> next = new ArrayList<>();
            for (JsonElement x : at) {
                List<JsonElement> xs = new ArrayList<>();
                if (x != null && x.isJsonArray()) x.getAsJsonArray().forEach(xs::add);
                else xs.add(x);
                for (JsonElement y : xs) if (y != null && y.isJsonObject()) next.add(y.getAsJsonObject().get(p));
            }
            at = next;
        }
        List<String> out = new ArrayList<>();
        for (JsonElement x : at) {
            if (x != null && x.isJsonArray()) x.getAsJsonArray().forEach(y -> out.add(text(y)));
            else out.add(text(x));
        }
        return out;
    }

    /** Sets the path in r; text for a field that shape holds as a number or boolean is converted. */
    private static void put(JsonObject r, String path, JsonElement v, JsonObject shape) {
        JsonElement old = get(shape == null ? r : shape, path);
        String[] p = path.split("\\.");
        for (int i = 0; i < p.length - 1; i++) {
            if (!(r.get(p[i]) instanceof JsonObject)) r.add(p[i], new JsonObject());
            r = r.getAsJsonObject(p[i]);
        }
        if (v != null && v.isJsonPrimitive() && old != null && old.isJsonPrimitive() && !old.getAsJsonPrimitive().isString()) {
            String t = v.getAsString();
            if (old.getAsJsonPrimitive().isBoolean() && t.matches("(?i)true|false")) v = new JsonPrimitive(Boolean.parseBoolean(t));
            else if (old.getAsJsonPrimitive().isNumber() && t.matches("-?\\d+")) v = new JsonPrimitive(Long.parseLong(t));
        }
        r.add(p[p.length - 1], v == null ? JsonNull.INSTANCE : v.deepCopy());
    }

    static String text(JsonElement e) {
        if (e != null && e.isJsonArray()) e = e.getAsJsonArray().isEmpty() ? null : e.getAsJsonArray().get(0);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject with(JsonObject params, JsonElement body) {
        JsonObject c = params.deepCopy();
        if (body.isJsonObject()) body.getAsJsonObject().entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    /** Copies from's fields into r (only the ones r already has when known is set). */
    private static void merge(JsonObject r, JsonObject from, boolean known) {
        if (from == null) return;
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!known || r.has(e.getKey())) r.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** A new record shaped like the first stored one, every value null (lists empty). */
    private static JsonObject blank(JsonArray kind) {
        return kind.isEmpty() ? new JsonObject() : (JsonObject) blank(kind.get(0));
    }

    private static JsonElement blank(JsonElement e) {
        if (e.isJsonArray()) return new JsonArray();
        if (!e.isJsonObject()) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), blank(f.getValue()));
        return o;
    }

    /** A SOAP write leaves empty, not null, the fields that shape holds as text (the server's views fill the
     *  columns the app's parsers read; an answer leaves a null out). */
    private static void texts(JsonObject r, JsonObject shape) {
        for (Map.Entry<String, JsonElement> f : shape == null ? new JsonObject().entrySet() : shape.entrySet()) {
            JsonElement v = r.get(f.getKey());
            if ((v == null || v.isJsonNull()) && f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isString()) r.addProperty(f.getKey(), "");
            else if (v instanceof JsonObject && f.getValue().isJsonObject()) texts((JsonObject) v, f.getValue().getAsJsonObject());
        }
    }

    /** One more than the highest number stored in field (a number, or text when the seed holds text). */
    private static JsonPrimitive nextId(JsonArray kind, String field) {
        long max = 0;
        boolean number = kind.isEmpty() || get(kind.get(0), field) instanceof JsonPrimitive && get(kind.get(0), field).getAsJsonPrimitive().isNumber();
        for (JsonElement e : kind) {
            try {
                max = Math.max(max, Long.parseLong(text(get(e, field))));
            } catch (NumberFormatException ignored) {
                // not a number: not counted
            }
        }
        return number ? new JsonPrimitive(max + 1) : new JsonPrimitive(String.valueOf(max + 1));
    }

    /** Whether the hour now falls in the span "from-to" (to excluded; "20-8" runs over midnight). */
    private static boolean open(String span) {
        if (!span.matches("\\d+-\\d+")) return false;
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int from = Integer.parseInt(span.split("-")[0]);
        int to = Integer.parseInt(span.split("-")[1]);
        return from <= to ? h >= from && h < to : h >= from || h < to;
    }

    // ---------------------------------------------------------------- answers the server computes

    /** The records of kind; autorisationPrestation (the prestations ordered for a file) answers what is left to bill
     *  once the bills (bon) of the file are counted; three kinds are computed from the care sheets' rows (feuilleRS):
     *  alerteTraitement: the rows of the sheet open now whose hour has come and that nobody realised;
     *  chart: every reading realised (rows that are no treatment, codeType not 0), newest first, a sortie when codeType is 3;
     *  signeClinique: the latest reading of each sign of a file. */
    private static JsonArray computed(ClinicServer s, String kind) {
        if (kind.equals("autorisationPrestation")) {
            JsonArray left = new JsonArray();
            for (JsonElement e : s.records(kind)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                long q = Long.parseLong(("0" + text(o.get("quantite"))).replaceAll("\\D", ""));
                for (JsonElement b : s.records("bon")) {
                    if (text(get(b, "numdoss")).equals(text(o.get("numDoss"))) && text(get(b, "mvtextPK.numSer")).equals(text(o.get("numSer")))) {
                        q -= Long.parseLong(("0" + text(get(b, "quantite"))).replaceAll("\\D", ""));
                    }
                }
                o.addProperty("quantite", String.valueOf(Math.max(0, q)));
                left.add(o);
            }
            return left;
        }
        if (!kind.matches("alerteTraitement|chart|signeClinique")) return s.records(kind);
        int start = sheetStart(s);
        String open = (String) clock(s, "@date");
        int now = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - start + 24) % 24;
        JsonArray out = new JsonArray();
        Map<String, JsonObject> latest = new java.util.LinkedHashMap<>();
        List<JsonElement> rows = s.records("feuilleRS").asList();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i).getAsJsonObject();
            String h = text(r.get("heurePrise")).replaceAll(":.*", "");
            String day = sheetDay(r);
            if (!h.matches("\\d+") || day.isEmpty()) continue;
            String type = text(r.get("codeType"));
            boolean done = !text(r.get("heureRealisation")).isEmpty() || !text(r.get("quantite")).isEmpty() && !type.equals("0");
            JsonObject o = new JsonObject();
            o.add("numDoss", r.get("numDoss"));
            if (kind.equals("alerteTraitement")) {
                String[] d = day.split("-");
                if (done || "true".equals(text(r.get("retourn"))) || !open.equals(d[2] + "/" + d[1] + "/" + d[0])
                        || (Integer.parseInt(h) - start + 24) % 24 > now) continue;
                JsonObject pk = new JsonObject();
                pk.addProperty("heurePrise", h);
                pk.addProperty("traitement", text(r.get("numTraitement")));
                o.add("alerteTraitementPK", pk);
                o.addProperty("typeTr", type.equals("1") ? "Surveillance" : type.equals("3") ? "Sortie" : type.equals("4") ? "Entrée" : "Traitement");
                out.add(o);
                continue;
            }
            if (type.equals("0") || text(r.get("quantite")).isEmpty()) continue;
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day));
            } catch (java.text.ParseException e) {
                continue;
            }
            if (Integer.parseInt(h) < start) c.add(Calendar.DAY_OF_MONTH, 1); // after midnight: the next calendar day
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h));
            String at = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:00:00").format(c.getTime());
            for (String f : new String[] {"codeType", "codePosologie", "designation", "quantite", "nature", "seuilMin", "seuilMax", "color", "unite"}) {
                o.add(f, r.get(f) == null ? JsonNull.INSTANCE : r.get(f));
            }
            o.addProperty("heurePrise", h);
            o.addProperty("dateHeurePrise", at);
            o.addProperty("date", at);
            o.addProperty("sortie", String.valueOf(type.equals("3")));
            String key = text(r.get("numDoss")) + "|" + text(r.get("codePosologie"));
            if (kind.equals("signeClinique") && latest.containsKey(key) && latest.get(key).get("date").getAsString().compareTo(at) >= 0) continue;
            if (kind.equals("signeClinique")) latest.put(key, o);
            else out.add(o);
        }
        if (kind.equals("signeClinique")) latest.values().forEach(out::add);
        if (kind.equals("chart")) {
            List<JsonElement> l = new ArrayList<>(out.asList());
            l.sort((a, b) -> text(get(b, "dateHeurePrise")).compareTo(text(get(a, "dateHeurePrise"))));
            out = new JsonArray();
            l.forEach(out::add);
        }
        return out;
    }

    /** The day (yyyy-MM-dd) of the sheet that holds the row. */
    private static String sheetDay(JsonObject r) {
        String d = text(get(r, "detailsTraitementPK.datePrise"));
        if (d.isEmpty()) d = text(r.get("date"));
        if (d.matches("\\d\\d/\\d\\d/\\d{4}.*")) return d.substring(6, 10) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2);
        return d.matches("\\d{4}-\\d\\d-\\d\\d.*") ? d.substring(0, 10) : "";
    }

    /** The hour the day's care sheet opens (findByCode HeureDebutFeuille). */
    private static int sheetStart(ClinicServer s) {
        int start = 0;
        for (JsonElement e : s.records("paramdmi")) {
            if (text(get(e, "code")).equals("HeureDebutFeuille")) start = Integer.parseInt(("0" + text(get(e, "valeur"))).replaceAll("^(\\d+).*$", "$1"));
        }
        return start;
    }

    /** GetHour: the hour ("9"); GetDateFeuille: the sheet date dd/MM/yyyy (the sheet opens at the
     *  findByCode HeureDebutFeuille hour, so earlier hours belong to yesterday's sheet);
     *  GetFullDate: yyyy-MM-dd'T'HH:mm:ss. */
    private static Object clock(ClinicServer s, String which) {
        Calendar c = Calendar.getInstance();
        if (which.equals("@hour")) return String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        if (which.equals("@fulldate")) return ClinicServer.now("yyyy-MM-dd'T'HH:mm:ss");
        if (c.get(Calendar.HOUR_OF_DAY) < sheetStart(s)) c.add(Calendar.DAY_OF_MONTH, -1);
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }
}

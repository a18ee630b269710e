/*
 * Serves fixed JSON text about dialysis sessions, devices and patients. Each static method returns
 * one text block, takes no arguments, and reads or changes no state, so calls can come in any
 * order and always yield equal strings. The payloads are linked by values.
 * getAllFicheDialysesByNumDoss and getListPatientsDialyses both list codeDialyse 2160000012, whose
 * full record getFichedialyses returns. That record's appareil and dialyseur values point at ids
 * in getAppareil and getDialyseurs. Callers parse the text themselves, and nothing here checks it.
 */
package com.ixsalin.clinisys.dataMock;

/**
 * All members are static, so callers use the class name and need no instance.
 */
public class DataMockDialyse {

    /**
     * This field is public, static and not final, so any code can reassign it, and every later
     * reader in the same class loader then sees the new value. Its starting text equals the
     * client's medTrait in getFichedialyses and the nomMed given for codes M0176 and M0183 in
     * getListPatientsDialyses. None of those text blocks read this field.
     */
    public static String nomMedecin = "Medecin Medecin";

    /**
     * Takes no dossier argument, so every call returns the same two-entry array whatever dossier
     * the caller means. Each entry carries only codeDialyse and dateCreation. A full record has to
     * come from elsewhere, and here only getFichedialyses provides one, for 2160000012.
     */
    public static String getAllFicheDialysesByNumDoss(){
        // The text block strips the indentation its lines share, counted down to the closing
        // delimiter. It ends with a newline because that delimiter sits on its own line. The
        // second object's deeper indentation survives as extra spaces, which JSON parsing ignores.
        return  """
                [
                    {
                    "codeDialyse": 2160000012,
                    "dateCreation": "2024-08-13T12:53:32.723"
                    },
                
                                        {
                    "codeDialyse": 2160000013,
                    "dateCreation": "2024-08-15T12:53:32.723"
                    }
                    ]
                """;

    }

    /**
     * Three entries, all of type A, with ids out of order (5, 3, 7). getFichedialyses refers to id
     * 7 as the string "7", while the ids here are JSON numbers, so a lookup must convert one side
     * before comparing.
     */
    public static String getAppareil(){
        // The actif field holds "O" for ids 5 and 7 and "N" for id 3, so a caller that keeps only
        // one of these values gets two entries or one.
        return """
                [
                 {
                 "id": 5,
                 "designation": "6008",
                 "type": "A",
                 "actif": "O",
                 "userCreate": "ADMIN"
                 },
                 {
                 "id": 3,
                 "designation": "test",
                 "type": "A",
                 "actif": "N",
                 "userCreate": "ADMIN"
                 },
                 {
                 "id": 7,
                 "designation": "GAMBRO 98",
                 "type": "A",
                 "actif": "O",
                 "userCreate": "user"
                 }
                 ]
                """;
    }



    /**
     * Eight entries, all of type D, with ids 6, 4 and 8 to 13. No id repeats one in getAppareil,
     * and the type letter also separates the two lists. The fiche's dialyseur value "6" matches
     * the THERANOVA entry here once converted to a number.
     */
    public static String getDialyseurs(){
        // Only id 4 has actif "N"; the other seven entries have "O".
        return """
                [
                {
                "id": 6,
                "designation": "THERANOVA",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 4,
                "designation": "test",
                "type": "D",
                "actif": "N",
                "userCreate": "ADMIN"
                },
                {
                "id": 8,
                "designation": "POLYFLUX L 21",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 9,
                "designation": "POLYFLUX L 17",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 10,
                "designation": "POLYFLUX L 14",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 11,
                "designation": "POLYFLUX H 21",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 12,
                "designation": "POLYFLUX H 14",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                },
                {
                "id": 13,
                "designation": "POLYFLUX H 17",
                "type": "D",
                "actif": "O",
                "userCreate": "ADMIN"
                }
                ]
                """;
    }


    /**
     * Returns one JSON object, not an array, and every call gives the same record: codeDialyse
     * 2160000012 for numDoss 24006067. It holds a nested client whose numDoss repeats the outer
     * one, and four suiviDialyses rows, ids 40 to 43, one per hour from 13:00 to 16:00, each
     * pointing back through codeDialyse 2160000012. The client's datNai carries a +0000 offset
     * while dateCreation has none, so both formats must be parsed. nfs is a JSON boolean, and
     * volSub is "-" in every row, so parsing that field as a number fails.
     */
    public static String getFichedialyses(){
        // Most measures are strings, not numbers, and the values agree with each other.
        // ultrafiltration "1" is poidsPreDialyse 70 minus poidsPostDialyse 69. tempsPasse "03:00"
        // is heureFin 16:00 minus heureDebut 13:00. taSeance "122/64" repeats the ta of the last
        // suiviDialyses row, at 16:00. medecin is null here, although getListPatientsDialyses
        // gives this same code a medecin object, so readers of this record must accept null there.
        return """
                {
                "codeDialyse": 2160000012,
                "numDoss": "24006067",
                "dateCreation": "2024-08-13T12:53:32.723",
                "docteurAssistant": "M0176",
                "infermierResponsable": "205",
                "appareil": "7",
                "dialyseur": "6",
                "heureDebut": "13:00",
                "heureFin": "16:00",
                "tempsPasse": "03:00",
                "statutHeparine": "avec",
                "poidsPreDialyse": "70",
                "poidsPostDialyse": "69",
                "ultrafiltration": "1",
                "taInitiale": "154/78",
                "taSeance": "122/64",
                "debitSang": "350",
                "debitDialyst": "500",
                "fav": "0",
                "kt": "1",
                "voieDialyse": "Juglaire",
                "calcium": "1.50",
                "potassium": "3",
                "bicarbonates": "34",
                "conductivite": "138",
                "heparine": "novex 0.2",
                "traitementPendant": "fermed 100 mg",
                "traitementPost": "recormon 3000 UI",
                "incidents": "",
                "observations": "",
                "userCreate": "user",
                "client": {
                "numDoss": "24006067",
                "nomCli": "Patient",
                "numCha": "D013",
                "etaCli": "0",
                "datNai": "1975-08-22T00:00:00.000+0000",
                "prenom": "user1 ",
                "medTrait": "Medecin Medecin"
                },
                "medecin": null,
                "biologies": "",
                "soins": "",
                "consignes": "",
                "resume": "",
                "etatDialyseur": "Bonne",
                "etatCircuit": "Bonne",
                "degreArtere": "10",
                "degreVeine": "10",
                "compArtere": "OUI",
                "pinceArtere": "",
                "pansementArtere": "OUI",
                "compVeine": "OUI",
                "pinceVeine": "",
                "pansementVeine": "OUI",
                "hemo": "",
                "ponction": "",
                "ligne": "FRESINUS",
                "antisepsie": "betadine",
                "anticoagulation": "OUI",
                "particularite": "",
                "nfs": true,
                "suiviDialyses": [
                {
                "id": 40,
                "heureSuivi": "13:00",
                "codeDialyse": 2160000012,
                "ta": "157/78",
                "pouls": "88",
                "heparine": "0.2",
                "debitPompe": "350",
                "ufHeure": "0.33",
                "pv": "116",
                "ptm": "6",
                "userCreate": "user",
                "pa": "-160",
                "volSang": "0.02",
                "volUf": "1",
                "vsrVp": "66",
                "ktV": "1.10",
                "clair": "170",
                "naPlasma": "138",
                "volSub": "-"
                },
                {
                "id": 41,
                "heureSuivi": "14:00",
                "codeDialyse": 2160000012,
                "ta": "138/93",
                "pouls": "74",
                "heparine": "0.2",
                "debitPompe": "350",
                "ufHeure": "0.33",
                "pv": "121",
                "ptm": "9",
                "userCreate": "user",
                "pa": "-166",
                "volSang": "0.45",
                "volUf": "1",
                "vsrVp": "69",
                "ktV": "1.20",
                "clair": "174",
                "naPlasma": "138",
                "volSub": "-"
                },
                {
                "id": 42,
                "heureSuivi": "15:00",
                "codeDialyse": 2160000012,
                "ta": "125/82",
                "pouls": "73",
                "heparine": "0.2",
                "debitPompe": "350",
                "ufHeure": "0.33",
                "pv": "135",
                "ptm": "10",
                "userCreate": "user",
                "pa": "-151",
                "volSang": "0.85",
                "volUf": "1",
                "vsrVp": "75",
                "ktV": "1.25",
                "clair": "180",
                "naPlasma": "138",
                "volSub": "-"
                },
                {
                "id": 43,
                "heureSuivi": "16:00",
                "codeDialyse": 2160000012,
                "ta": "122/64",
                "pouls": "89",
                "heparine": "0.2",
                "debitPompe": "350",
                "ufHeure": "0.33",
                "pv": "140",
                "ptm": "16",
                "userCreate": "user",
                "pa": "-169",
                "volSang": "0.88",
                "volUf": "1",
                "vsrVp": "79",
                "ktV": "1.31",
                "clair": "181",
                "naPlasma": "138",
                "volSub": "-"
                }
                ]
                }
                """;
    }

    /**
     * Five entries with codeDialyse 2160000009 to 2160000013 in ascending order, each outer
     * numDoss equal to its client's numDoss. medTrait, poid, dateAdmission and age are null in all
     * five, and medecin.actif is false in all five.
     */
    public static String getListPatientsDialyses(){
        // codMed M0176 and M0183 share the same nomMed text, so the name cannot tell these doctors
        // apart and codMed is the value to key on. etaCli is "0" for three entries and "1" for
        // 2160000011 and 2160000013. The dateCreation fractions vary in length, such as .347 and
        // .03, which ISO_LOCAL_DATE_TIME accepts because it takes zero to nine fraction digits.
        return """
                [
                  {
                    "codeDialyse": 2160000009,
                    "numDoss": "24006081",
                    "client": {
                      "numDoss": "24006081",
                      "nomCli": "Patient",
                      "prenom": "Patient1 ",
                      "datNai": "1980-02-15T00:00:00.000+0000",
                      "medTrait": null,
                      "poid": null,
                      "dateAdmission": null,
                      "etaCli": "0",
                      "identifiant": "I2402911",
                      "age": null
                    },
                    "dateCreation": "2024-08-12T11:49:47.347",
                    "medecin": {
                      "codMed": "M0176",
                      "nomMed": "Medecin Medecin",
                      "actif": false
                    }
                  },
                  {
                    "codeDialyse": 2160000010,
                    "numDoss": "24006057",
                    "client": {
                      "numDoss": "24006057",
                      "nomCli": "Patient",
                      "prenom": "Patient1 ",
                      "datNai": "1986-04-15T00:00:00.000+0000",
                      "medTrait": null,
                      "poid": null,
                      "dateAdmission": null,
                      "etaCli": "0",
                      "identifiant": "I2402846",
                      "age": null
                    },
                    "dateCreation": "2024-08-12T11:57:18.123",
                    "medecin": {
                      "codMed": "M0176",
                      "nomMed": "Medecin Medecin",
                      "actif": false
                    }
                  },
                  {
                    "codeDialyse": 2160000011,
                    "numDoss": "24006023",
                    "client": {
                      "numDoss": "24006023",
                      "nomCli": "Patient",
                      "prenom": "Patient1 ",
                      "datNai": "1995-02-02T00:00:00.000+0000",
                      "medTrait": null,
                      "poid": null,
                      "dateAdmission": null,
                      "etaCli": "1",
                      "identifiant": "I2402854",
                      "age": null
                    },
                    "dateCreation": "2024-08-13T10:14:40.743",
                    "medecin": {
                      "codMed": "M0175",
                      "nomMed": "Medecin2 Medecin2",
                      "actif": false
                    }
                  },
                  {
                    "codeDialyse": 2160000012,
                    "numDoss": "24006067",
                    "client": {
                      "numDoss": "24006067",
                      "nomCli": "Patient",
                      "prenom": "Patient1 ",
                      "datNai": "1975-08-22T00:00:00.000+0000",
                      "medTrait": null,
                      "poid": null,
                      "dateAdmission": null,
                      "etaCli": "0",
                      "identifiant": "I2402893",
                      "age": null
                    },
                    "dateCreation": "2024-08-13T12:53:32.723",
                    "medecin": {
                      "codMed": "M0176",
                      "nomMed": "Medecin Medecin",
                      "actif": false
                    }
                  },
                  {
                    "codeDialyse": 2160000013,
                    "numDoss": "24006100",
                    "client": {
                      "numDoss": "24006100",
                      "nomCli": "Patient",
                      "prenom": "Patient1 ",
                      "datNai": "1984-01-01T00:00:00.000+0000",
                      "medTrait": null,
                      "poid": null,
                      "dateAdmission": null,
                      "etaCli": "1",
                      "identifiant": "I2402943",
                      "age": null
                    },
                    "dateCreation": "2024-08-23T10:10:46.03",
                    "medecin": {
                      "codMed": "M0183",
                      "nomMed": "Medecin Medecin",
                      "actif": false
                    }
                  }
                ]
                """;
    }



}

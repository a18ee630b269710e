/*
 * Supplies fixed JSON for messaging: a user list, the groups with their members, and the messages
 * of one group. Each static method returns a text block and shares no state, so call order does
 * not matter. Group ids link the payloads: members in getListGroupByUserAndroid repeat their
 * group's id as idGrp, and every message in getMessageByGrp carries idGrp 71.
 */
package com.ixsalin.clinisys.dataMock;

/**
 * All members are static, so callers need no instance.
 */
public class DataMockMessagerie {

    /**
     * Returns five users whose matricule values are strings with leading zeros, such as "0001", so
     * parsing them as numbers would lose digits. In every entry, specialite and qualification are
     * null, and passWord, token and codeMedecinInfirmier are empty strings.
     */
    public static String getAllMedecinInf(){
        return  """
       [
       {
       "userName": "user1",
       "matricule": "0001",
       "description": "user1",
       "specialite": null,
       "qualification": null,
       "passWord": "",
       "token": "",
       "codeMedecinInfirmier": ""
       },
       {
       "userName": "user2",
       "matricule": "0003",
       "description": "user2",
       "specialite": null,
       "qualification": null,
       "passWord": "",
       "token": "",
       "codeMedecinInfirmier": ""
       },
       {
       "userName": "user3",
       "matricule": "0028",
       "description": "user3",
       "specialite": null,
       "qualification": null,
       "passWord": "",
       "token": "",
       "codeMedecinInfirmier": ""
       },
       {
       "userName": "user4",
       "matricule": "0480",
       "description": "user4",
       "specialite": null,
       "qualification": null,
       "passWord": "",
       "token": "",
       "codeMedecinInfirmier": ""
       },
       {
       "userName": "user5",
       "matricule": "0124",
       "description": "user5",
       "specialite": null,
       "qualification": null,
       "passWord": "",
       "token": "",
       "codeMedecinInfirmier": ""
       }
        ]
                """;

    }

    /**
     * Four groups, with ids 70, 72, 73 and 75, and each member row repeats its group's id in
     * idGrp. betweenUser is true for the three two-member groups and null for group 75, the only
     * one with three members. A Java field bound to it therefore needs the Boolean wrapper rather
     * than boolean.
     */
    public static String getListGroupByUserAndroid(){
        // Some userName values differ only by case, "admin" and "Admin", and one contains a space,
        // "user 1", so case-sensitive or trimmed matching changes which rows match. The accented
        // letters sit inside the text block, so the source must be compiled with an encoding that
        // reads them, such as UTF-8.
        return """
    [
        {
        "id": 70,
        "name": "admin",
        "userCreate": "admin",
        "dateAjout": "2024-09-11T13:54:50.52",
        "groupUserMessageries": [
        {
        "id": 205,
        "idGrp": 70,
        "userName": "admin",
        "nomPrenom": "admin",
        "vue": true
        },
        {
        "id": 206,
        "idGrp": 70,
        "userName": "Médecin Médecin",
        "nomPrenom": "Médecin M",
        "vue": true
        }
        ],
        "betweenUser": true
        },
        
        {
        "id": 72,
        "name": "Médecin",
        "userCreate": "user 1",
        "dateAjout": "2024-09-11T15:01:38.94",
        "groupUserMessageries": [
        {
        "id": 209,
        "idGrp": 72,
        "userName": "user 1",
        "nomPrenom": "Médecin",
        "vue": true
        },
        {
        "id": 210,
        "idGrp": 72,
        "userName": "admin",
        "nomPrenom": "médecin",
        "vue": true
        }
        ],
        "betweenUser": true
        },
        {
        "id": 73,
        "name": "admin",
        "userCreate": "admin",
        "dateAjout": "2024-09-11T14:59:38.983",
        "groupUserMessageries": [
        {
        "id": 211,
        "idGrp": 73,
        "userName": "admin",
        "nomPrenom": "admin",
        "vue": true
        },
        {
        "id": 212,
        "idGrp": 73,
        "userName": "user2",
        "nomPrenom": "Dr Médecin",
        "vue": false
        }
        ],
        "betweenUser": true
        },
        
        {
        "id": 75,
        "name": "Groupe",
        "userCreate": "admin",
        "dateAjout": "2024-09-23T11:51:25.513",
        "groupUserMessageries": [
        {
        "id": 215,
        "idGrp": 75,
        "userName": "Admin",
        "nomPrenom": "Admin",
        "vue": true
        },
        {
        "id": 216,
        "idGrp": 75,
        "userName": "MEDECIN1.A",
        "nomPrenom": "Médecin 1",
        "vue": true
        },
        {
        "id": 217,
        "idGrp": 75,
        "userName": "MEDECIN2.A",
        "nomPrenom": "Médecin 2",
        "vue": false
        }
        ],
        "betweenUser": null
        }
        ]
                """;

    }

    /**
     * Six messages in group 71, ids 306 to 311, with senders alternating. Only two timestamps are
     * used, and the admin replies carry the earlier one, so sorting by dateAjout reorders the
     * thread relative to id order. Bodies are HTML fragments containing &nbsp; entities, so they
     * must be rendered as HTML rather than shown as plain text.
     */
    public static String getMessageByGrp(){
        // idGrp 71 matches none of the group ids in getListGroupByUserAndroid, so a caller that
        // looks up the group of these messages by id finds nothing. userSend holds "Dr Médecin",
        // which appears in the groups only as a nomPrenom, in some rows, and the userName "admin"
        // in others, so matching senders to members must check both fields.
        return  """
        [
       
                  {
                    "id": 306,
                    "idGrp": 71,
                    "userSend": "Dr Médecin",
                    "dateAjout": "2024-09-11T14:56:31.863",
                    "message": "<p>Bonjour, as-tu eu le temps de consulter le dossier du patient en salle 3 ? Son état semble se dégrader.</p>"
                  },
                  {
                    "id": 307,
                    "idGrp": 71,
                    "userSend": "admin",
                    "dateAjout": "2024-09-11T14:55:01.007",
                    "message": "<p>Bonjour, Oui je l'ai examiné. Les résultats des analyses ne sont pas très encourageants. As-tu noté l'augmentation des marqueurs inflammatoires ?&nbsp;</p>"
                  },
                  {
                    "id": 308,
                    "idGrp": 71,
                    "userSend": "Dr Médecin",
                    "dateAjout": "2024-09-11T14:56:31.863",
                    "message": "<p>Exactement. Je pense qu'on devrait envisager une modification du traitement. Peut-être une hospitalisation pour le surveiller de plus près ?</p>"
                  },
                  {
                    "id": 309,
                    "idGrp": 71,
                    "userSend": "admin",
                    "dateAjout": "2024-09-11T14:55:01.007",
                    "message": "<p>Je suis d'accord. En plus, il faudrait discuter avec l'équipe de soins pour s'assurer qu'ils sont informés des dernières évolutions.&nbsp;</p>"
                  },
                  {
                    "id": 310,
                    "idGrp": 71,
                    "userSend": "Dr Médecin",
                    "dateAjout": "2024-09-11T14:56:31.863",
                    "message": "<p>Bonne idée. Je vais préparer une réunion pour qu'on puisse faire le point ensemble.</p>"
                  },
                  {
                    "id": 311,
                    "idGrp": 71,
                    "userSend": "admin",
                    "dateAjout": "2024-09-11T14:55:01.007",
                    "message": "<p>Parfait. Nous devons agir rapidement pour améliorer sa prise en charge.&nbsp;</p>"
                  }
                ]
                """;

    }

}

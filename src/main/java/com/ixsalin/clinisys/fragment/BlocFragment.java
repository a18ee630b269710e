/*
 * Lists the operating-block transfer requests of a patient file and lets the user confirm a
 * transfer or view its details. onCreateView reads numDoss and codCli from the fragment arguments.
 * When the server is reachable and DossierActivity has finished loading, it fetches the list from
 * DossierSoinWSService, keeps the entries returned by Bloc.getListBlocValide, replaces the local
 * BlocDAO copy with them and updates the count badge on DossierActivity. Otherwise it reads the
 * local copy. Tapping an item dispatches on its transfer flag, and the floating button opens
 * AddBlocFragment with the same arguments.
 */
package com.ixsalin.clinisys.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.BlocAdapter;
import com.ixsalin.clinisys.dao.BlocDAO;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.BlocWS;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class BlocFragment extends Fragment {

    View view;
    ListView listView;
    BlocAdapter blocAdapter;
    /**
     * Positions from the list view index straight into this list. It is reassigned in onCreateView
     * before the adapter is built, so the adapter and click handlers see the same list.
     */
    ArrayList<Bloc>blocsList=new ArrayList<>();
    Bundle args;
    BlocDAO blocDAO;
    FloatingActionButton floatingActionButton;
    /**
     * Builds one HTML text by extending the previous string line by line: block, act, request date
     * and time, requester, transfer date and time, transferring user. It shows the result in a
     * dialog with only an OK button.
     */
    public void info(int pos) {
        String Bloc = "Bloc : <b>" + blocsList.get(pos).getLibBloc()+"</b>";
        String Acte =Bloc+ "<br> Acte : <b>" + blocsList.get(pos).getActe() + " </b>";
        String DateDmande = Acte + "<br> Date Demande : <b>" + DateFunction.getDate(blocsList.get(pos).getDateDemandeTransferBloc()) + " à " + DateFunction.getHeure(blocsList.get(pos).getDateDemandeTransferBloc()) + " </b>";
        String userDemande = DateDmande + "<br> Par : <b>" + blocsList.get(pos).getUser_demande() + " </b>";
        String dateConfirm=userDemande+ "<br> Date Transfert : <b>" + DateFunction.getDate(blocsList.get(pos).getDateTransfer()) + " à " + DateFunction.getHeure(blocsList.get(pos).getDateTransfer())+ " </b>";
        String userConfirm=dateConfirm + "<br> Par : <b>" + blocsList.get(pos).getUser_transfert() + " </b>";

        final MaterialDialog.Builder infoBuilder = new MaterialDialog.Builder(getActivity());
        infoBuilder.title("Information Transfert");
        infoBuilder.content(Html.fromHtml(userConfirm));
        infoBuilder.positiveText("OK");
        final MaterialDialog infomation = infoBuilder.build();
        infomation.show();
    }
    /**
     * The confirmation shows the patient name, block, act, request date and requester. It is not
     * cancelable, so only OK or Annuler closes it.
     */
    public void  transfertAuBloc(final int pos){
        String Message = "Voulez-vous  transférer <b>" + DossierActivity.nomCli + "</b> au bloc <b>" + blocsList.get(pos).getLibBloc() + "</b> pour l'acte "+blocsList.get(pos).getActe()+" ?";
        String DateDemande=Message+ "<br><br> Date Demande : <b>" + DateFunction.getDate(blocsList.get(pos).getDateDemandeTransferBloc()) + " à " + DateFunction.getHeure(blocsList.get(pos).getDateDemandeTransferBloc()) + "</b>";
        String userDemande = DateDemande + "<br> Par :  <b>" + blocsList.get(pos).getUser_demande() + "</b>";

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("Confirmation");
        builder.content(Html.fromHtml(userDemande));
        builder.positiveText("OK");
        builder.negativeText("Annuler");
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String numDoss=DossierActivity.numDoss;
                // The server answers with a string. "true", in any case, means success, and any
                // other text is shown as the error message.
                BlocWS.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                String result = BlocWS.TransferAuBloc(numDoss, blocsList.get(pos).getId(),DossierActivity.user.getUserName());
                if (result.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(getActivity(), true, "La demande est effectuée avec succès");
                    // The entry is updated in place to "1" with the current user, so tapping it
                    // again opens info instead of another transfer, without reloading from the
                    // server.
                    blocsList.get(pos).setTransfertPatient("1");
                    blocsList.get(pos).setUser_transfert(DossierActivity.user.getUserName());
                    Time now = new Time(Time.getCurrentTimezone());
                    now.setToNow();
                    // Time.month is zero-based
                    int mois = now.month + 1;

                    // Month and day are not zero-padded, and %k gives a space-padded 24-hour hour.
                    // The stored text therefore differs from zero-padded server timestamps, but
                    // info formats it with the same DateFunction helpers.
                    String dateHeureActuelle = now.year + "-" + mois + "-" + now.monthDay + "T" + now.format("%k:%M:%S");
                    blocsList.get(pos).setDateTransfer(dateHeureActuelle);
                    blocAdapter.notifyDataSetChanged();
                } else {
                    Alerte.getAlerte(getActivity(), false, result);
                }
                // The dialog is dismissed on both success and failure.
                dialog.dismiss();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        final MaterialDialog transfert = builder.build();
        transfert.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bloc_list, container,false);
         listView=view.findViewById(R.id.list_bloc);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_bloc);

        // Lifts any orientation lock so this screen follows the device rotation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        args = this.getArguments();

        // Without arguments nothing is loaded, and the list gets neither an adapter nor a click
        // handler. The floating button is still wired below.
        if(args!=null)
        {
            blocDAO=new BlocDAO(getActivity().getBaseContext());
            if(OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))&& DossierActivity.dossierIsFinishLoading)
            {
                DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                blocsList = Bloc.getListBlocValide(DossierSoinWSService.findListPreanesthesieByNumeroDossier(args.getString("numDoss"), args.getString("codCli")));

                // The delete runs before the insert, so the local copy mirrors the server list
                // without duplicates.
                blocDAO.deleteBlocByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
                blocDAO.addListBloc(blocsList);

                // The badge on DossierActivity shows the count only when there is at least one
                // entry. In the offline branch it is left as it was.
                if(blocsList.size()>0)
                {
                    DossierActivity.nbrBloc.setVisibility(View.VISIBLE);
                    DossierActivity.nbrBloc.setText(blocsList.size()+"");
                }
                else
                    DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);

            }
            else
            {
                // Offline path: shows whatever was last saved for this file.
                blocsList=blocDAO.getAllBlocByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
            }


            blocAdapter=new BlocAdapter(getActivity().getBaseContext(), R.layout.listbloc, blocsList);
            listView.setAdapter(blocAdapter);


            // ListView Item Click Listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // "0" offers the transfer and "1" shows the transfer details. Any other value
                    // or none, does nothing.
                    if ("0".equalsIgnoreCase(blocsList.get(position).getTransfertPatient())) {
                        transfertAuBloc(position);
                    } else if ("1".equalsIgnoreCase(blocsList.get(position).getTransfertPatient())) {
                        info(position);
                    }

                }

            });

        }



        Bundle bundle = new Bundle();



        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is set before the fragment is shown. BlocFragment's own arguments are
                // passed on, and they may be null.
                AddBlocFragment fragment = new AddBlocFragment();
                fragment.showBlocLinearLayout=false;
                ((DossierActivity)getActivity()).showFragment( BlocFragment.this.getArguments(),fragment);



            }
        });

        return view;
    }
}

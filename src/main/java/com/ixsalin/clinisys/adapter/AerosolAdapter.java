package com.ixsalin.clinisys.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixsalin.clinisys.service.Aerosol;

import java.util.List;

/**
 * Adapter of the aerosol spinner in PlanificationFragment, which only keeps a field of this type;
 * the spinner shows each aerosol's text.
 */
public class AerosolAdapter extends ArrayAdapter<Aerosol> {

    public AerosolAdapter(Context context, int resource, List<Aerosol> aerosols) {
        super(context, resource, aerosols);
    }
}

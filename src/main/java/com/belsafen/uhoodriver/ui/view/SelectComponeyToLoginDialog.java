/*
 * Builds and immediately shows a non-cancelable dialog from the select_company_dialog layout. It
 * keeps the given company list, the context and an ISelectCompanyListener in fields.
 */
package com.belsafen.uhoodriver.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsafen.uhoodriver.R;
import com.belsafen.uhoodriver.UHOODriverApplication;
import com.belsafen.uhoodriver.entity.CompanyBean;

import java.util.ArrayList;

public class SelectComponeyToLoginDialog {

    private AlertDialog mDialog;
    private ArrayList<CompanyBean> mCompanyBeanList;
    private Context mThisContext;
    private RecyclerView rvSelectCompany;
    private TextView mDormitoryPayCommit;

    public SelectComponeyToLoginDialog(Context context,ArrayList<CompanyBean> companyBeanList) {
        mThisContext = context;
        // Only the reference is stored; later changes to the caller's list are visible here.
        mCompanyBeanList = companyBeanList;
        initDialog();
    }
    private ISelectCompanyListener selectCompanyListener;
    /**
     * Replaces any listener set before.
     */
    public void setISelectCompanyListener(ISelectCompanyListener listener){
        selectCompanyListener = listener;
    }
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mThisContext);
        // The layout is inflated with the application context, while the builder uses the context
        // passed to the constructor.
        View view = View.inflate(UHOODriverApplication.getContext(), R.layout.select_company_dialog, null);
        builder.setView(view);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes this dialog.
        mDialog.setCancelable(false);
        // The dialog is shown as soon as it is constructed, with no separate show() call.
        mDialog.show();
    }
}

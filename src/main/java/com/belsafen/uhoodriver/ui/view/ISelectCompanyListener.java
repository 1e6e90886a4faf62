/*
 * Callback that receives the CompanyBean chosen from a list of companies.
 */
package com.belsafen.uhoodriver.ui.view;

import com.belsafen.uhoodriver.entity.CompanyBean;

public interface ISelectCompanyListener {
    void onClickToSelectCompany(CompanyBean companyBean);
}

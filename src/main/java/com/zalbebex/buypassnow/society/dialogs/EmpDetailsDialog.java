/*
 * Lists the given employees in a vertical RecyclerView through EmpDetailsReportAdapter, with a
 * close icon as the only way to dismiss by touch. ButterKnife fills rvEmpDetails and wires the
 * close icon through EmpDetailsDialog_ViewBinding.
 */
package com.zalbebex.buypassnow.society.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.society.adapters.EmpDetailsReportAdapter;
import com.zalbebex.buypassnow.society.models.employee.Employee;

import java.util.List;

public class EmpDetailsDialog extends Dialog {

    @BindView(R.id.rvEmpDetails)
    RecyclerView rvEmpDetails;

    private Activity activity;
    private List<Employee> employeeList;

    public EmpDetailsDialog(Activity a, List<Employee> employeeList) {
        super(a);
        this.activity = a;
        this.employeeList = employeeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_emp_details);
        setCanceledOnTouchOutside(false);
        // Binding looks views up in the window, so it must follow setContentView; until then
        // rvEmpDetails is null.
        ButterKnife.bind(this);

        // A LinearLayoutManager built from the activity lays the employee rows out top to bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvEmpDetails.setLayoutManager(linearLayoutManager);
        EmpDetailsReportAdapter adapter = new EmpDetailsReportAdapter(activity, employeeList);
        rvEmpDetails.setAdapter(adapter);
    }

    /**
     * The binding class attaches this to the close icon, and it only dismisses.
     */
    @OnClick({R.id.ivClose})
    public void OnClick() {
        dismiss();
    }

}

/*
 * Holds one patient that a consultation can be made for. setInfo copies all four fields from JSON
 * keys of the same names, turning missing keys into "". The default-patient and certification
 * flags stay raw strings, so callers compare the text values.
 */
package com.raltafen.dlsecondhospital.bean;

import org.json.JSONObject;

//咨询患者类
public class ConsultPatientInfo {
    //患者id
    private String patientId;
    //患者姓名
    private String  name;
    //是否是默认患者
    private String is_default_patient ;
    //认证状态
    private String cert_status;

    /**
     * This overwrites every field, including values set earlier through setters.
     */
    public void setInfo(JSONObject obj) {
        patientId=obj.optString("patientId");
        name=obj.optString("name");
        is_default_patient=obj.optString("is_default_patient");
        cert_status=obj.optString("cert_status");
    }

    public String getCert_status() {
        return cert_status;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_default_patient() {
        return is_default_patient;
    }

    public void setIs_default_patient(String is_default_patient) {
        this.is_default_patient = is_default_patient;
    }
}

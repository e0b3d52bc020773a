package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the template upload: the technician column that records the sync and its time, and the
 * dealer's templates, matchups and proposal templates as table rows.
 */
public class EquipmentPricingResponse {

    @SerializedName("SyncDateFieldName")
    private String syncDateFieldName;
    @SerializedName("SyncDateTime")
    private String syncDateTime;
    @SerializedName("TemplateMaster")
    private List<JsonObject> templateMaster;
    @SerializedName("TemplateOptions")
    private List<JsonObject> templateOptions;
    @SerializedName("TemplateMaterials")
    private List<JsonObject> templateMaterials;
    @SerializedName("ProposalMaster")
    private List<JsonObject> proposalMaster;
    @SerializedName("ProposalOptions")
    private List<JsonObject> proposalOptions;
    @SerializedName("ProposalEquipment")
    private List<JsonObject> proposalEquipment;
    @SerializedName("ProposalMaterials")
    private List<JsonObject> proposalMaterials;

    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public String getSyncDateTime() {
        return syncDateTime;
    }

    /** The rows of one list by its name (GetModelClass.TEMPLATE_TABLES); empty when absent. */
    public List<JsonObject> getList(String name) {
        List<JsonObject> list = null;
        switch (name) {
            case "TemplateMaster": list = templateMaster; break;
            case "TemplateOptions": list = templateOptions; break;
            case "TemplateMaterials": list = templateMaterials; break;
            case "ProposalMaster": list = proposalMaster; break;
            case "ProposalOptions": list = proposalOptions; break;
            case "ProposalEquipment": list = proposalEquipment; break;
            case "ProposalMaterials": list = proposalMaterials; break;
        }
        return list == null ? new ArrayList<JsonObject>() : list;
    }
}

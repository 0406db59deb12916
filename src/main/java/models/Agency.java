/*
 * Holds one agency's details: names, contact fields, address, social handles, rank and ids, plus a
 * nested City object alongside a separate int cityId. Only getters are declared, so an instance
 * cannot be changed through its public methods.
 */
package models;

public class Agency {
    String addr;
    String agencyName;
    /**
     * The nested city and the int cityId are stored independently and nothing here keeps them in
     * agreement; city is null and cityId is 0 when not set.
     */
    City city;
    int cityId;
    String code;
    String created_at;
    int creatorId;
    String deleted_at;
    String email;
    String family;
    int id;
    String instagram;
    int menuId;
    String name;
    int packageId;
    /**
     * rank is a plain int with no ordering logic in this class, so any sorting by it is up to
     * callers.
     */
    int rank;
    String site;
    String telegram;
    String tels;
    String updated_at;

    public String getAddr() {
        return addr;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public City getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getDeletedAt() {
        return deleted_at;
    }

    public String getEmail() {
        return email;
    }

    public String getFamily() {
        return family;
    }

    public int getId() {
        return id;
    }

    public String getInstagram() {
        return instagram;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getName() {
        return name;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getRank() {
        return rank;
    }

    public String getSite() {
        return site;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getTels() {
        return tels;
    }

    public String getUpdatedAt() {
        return updated_at;
    }
}

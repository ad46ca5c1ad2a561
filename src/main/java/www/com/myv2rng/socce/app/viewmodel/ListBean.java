/*
 * Holds one entry's strings and an int as public fields; its accessors use the capitalized fields,
 * except the title pair, which uses user_title.
 */
package www.com.myv2rng.socce.app.viewmodel;

public class ListBean {


    public String name,User_is_ves="",User_name,user_title="",user_name,user_is_ves;


    /**
     * Only user_url starts at -1; User_url, which the accessors use, starts at 0.
     */
    public int User_url,user_url=-1;



    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getUser_is_ves() {
        return User_is_ves;
    }

    public void setUser_is_ves(String user_is_ves) {
        User_is_ves = user_is_ves;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }

    public int getUser_url() {
        return User_url;
    }

    public void setUser_url(int user_url) {
        User_url = user_url;
    }


}

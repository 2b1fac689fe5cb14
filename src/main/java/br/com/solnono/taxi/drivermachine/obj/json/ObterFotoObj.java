/*
 * The photo id and the user id are transient request values. imageBytes is the only non-transient
 * field and stays null until setImageBytes is called, which happens only when the answer is an
 * image.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request for a stored photo by id. When the server answers with the raw image, its bytes are put
 * in imageBytes; an error answer arrives as JSON with the DefaultObj fields.
 */
public class ObterFotoObj extends DefaultObj {

    private static final long serialVersionUID = -7040587958425166327L;
    private transient String user_id;
    private transient String id;
    private byte[] imageBytes;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Stores the array reference without copying it.
     */
    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}

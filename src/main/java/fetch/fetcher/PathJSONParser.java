/*
 * Turns a directions-style JSON response into point lists. parse walks routes, then legs, then
 * steps, and passes each step's encoded polyline to decodePoly. It stores every decoded point as a
 * map with string "lat" and "lng" values. Points from all steps of one route build up in a single
 * list.
 */
package fetch.fetcher;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PathJSONParser {

    /** Receives a JSONObject and returns a list of lists containing latitude and longitude */
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){

        // Result list; it stays empty when "routes" is missing or parsing fails before the first
        // add.
        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String,String>>>() ;
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;

        try {

            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for(int i=0;i<jRoutes.length();i++){
                jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");
                // One path list per route collects the points of all its legs and steps in order.
                List path = new ArrayList<HashMap<String, String>>();

                /** Traversing all legs */
                for(int j=0;j<jLegs.length();j++){
                    jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for(int k=0;k<jSteps.length();k++){
                        // Each step must hold polyline.points as a string, or the cast or get
                        // throws and parsing ends.
                        String polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for(int l=0;l<list.size();l++){
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(((LatLng)list.get(l)).latitude) );
                            hm.put("lng", Double.toString(((LatLng)list.get(l)).longitude) );
                            path.add(hm);
                        }
                    }
                }
                // Each route adds its one path list, holding the points of all its legs.
                routes.add(path);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e){
        }
        return routes;
    }

    /** Method to decode polyline points
     * @param encodedBasePolyline Polyline of the source and the destination
     * @return Returning the list of polyline accurate lat, lng
     * */
    private List<LatLng> decodePoly(String encodedBasePolyline) {
        // Decodes the encoded polyline into points, one LatLng per pair of encoded values.
        List<LatLng> poly = new ArrayList();
        int index = 0, len = encodedBasePolyline.length();
        int lat = 0, lng = 0;

        // Each point is two variable-length numbers: a latitude delta followed by a longitude
        // delta.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Each char minus '?' gives a chunk. Its low 5 bits are data, least significant
                // first, and a value of 32 or more means another chunk follows.
                b = encodedBasePolyline.charAt(index++) - '?';
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);

            // The low bit carries the sign: result 3 gives ~1, which is -2, and result 4 gives 2.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            // Deltas add up, so every point is stored relative to the one before it.
            lat += dlat;
            shift = 0;
            result = 0;

            do {
                b = encodedBasePolyline.charAt(index++) - '?';
                result |= (b & 31) << shift;
                shift += 5;
            } while (b >= 32);

            int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lng += dlng;

            double latBigDecimaly = lat;
            double lngBigDecimally = lng;

            // Values are in units of 1e-5 degrees: lat 3850000 becomes 38.5.
            LatLng p = new LatLng(latBigDecimaly / 1E5, lngBigDecimally / 1E5);
            poly.add(p);
        }

        return poly;
    }
}

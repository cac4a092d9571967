// Stand-in for Realm's io.realm.RealmList, the list type of a model's to-many fields: a plain list of its
// elements (copied with the model into and out of the store).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

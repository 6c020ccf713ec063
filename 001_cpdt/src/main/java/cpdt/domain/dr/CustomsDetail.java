package cpdt.domain.dr;

/**
 * One line of a customs declaration: a number of units of one good.
 */
public class CustomsDetail {

    private Integer quantity;
    private CustomsItem specification;

    public CustomsDetail() {
        this.specification = new CustomsItem();
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public CustomsItem getSpecification() {
        return specification;
    }

    public void setSpecification(CustomsItem specification) {
        this.specification = specification;
    }
}
